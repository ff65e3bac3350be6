// Stand-in for the app's backend (config, registration check, backup/restore) and its SMS gateway; the real servers can't be had.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class Backend
{
	static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	static final SecureRandom RANDOM = new SecureRandom();
	static final Map<String, byte[]> backups = new ConcurrentHashMap<>();
	static final Map<String, String> captchas = new ConcurrentHashMap<>();
	static final Map<String, Integer> sentCounts = new HashMap<>();
	static final Map<String, String> lastRecipients = new HashMap<>();

	public static void main(String[] args) throws IOException
	{
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Backend::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		log("listening on " + port);
	}

	static synchronized void log(String line)
	{
		System.out.println(line);
		System.out.flush();
	}

	static void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String method = ex.getRequestMethod();
			if (method.equals("GET") && path.equals("/app/config"))
				reply(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(Path.of("stubs/config.json")));
			else if (method.equals("GET") && path.equals("/app/check"))
				text(ex, 200, "Ma so " + q.get("code") + " chua dang ky.");
			else if (method.equals("POST") && path.equals("/app/backup"))
				backup(ex, q.get("code"));
			else if (method.equals("GET") && path.equals("/app/restore"))
				restore(ex, q.get("code"));
			else if (method.equals("GET") && path.equals("/sms"))
				gateway(ex, q);
			else
				text(ex, 404, "Khong tim thay.");
		}
		catch (Exception e)
		{
			log("ERROR " + e);
			text(ex, 500, "Loi server.");
		}
		finally
		{
			ex.close();
		}
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return q;
	}

	static void backup(HttpExchange ex, String code) throws IOException
	{
		byte[] data = ex.getRequestBody().readAllBytes();
		backups.put(String.valueOf(code), data);
		log("BACKUP code=" + code + " bytes=" + data.length);
		text(ex, 200, "Da sao luu du lieu len server.");
	}

	static void restore(HttpExchange ex, String code) throws IOException
	{
		byte[] data = backups.get(String.valueOf(code));
		if (data != null)
			reply(ex, 200, "application/octet-stream", data);
		else // 203, not 4xx: MicroEmulator's HTTP layer gives the phone no body for 4xx replies
			text(ex, 203, "Chua co du lieu sao luu cho ma so nay.");
	}

	static void gateway(HttpExchange ex, Map<String, String> q) throws IOException
	{
		String service = q.getOrDefault("service", "");
		String user = q.getOrDefault("user", "");
		String key = service + "/" + user;
		String captcha = q.get("captcha");
		if (captcha == null || captcha.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 5; i++)
				sb.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
			captchas.put(key, sb.toString());
			log("CAPTCHA service=" + service + " user=" + user + " text=" + sb);
			reply(ex, 202, "image/png", png(sb.toString()));
			return;
		}
		String pending = captchas.remove(key);
		if (pending == null || !pending.equalsIgnoreCase(captcha.trim()))
		{
			text(ex, 200, "Sai ma captcha\nMa captcha khong dung, hay thu lai.");
			return;
		}
		if (!hasAccount(service, user, q.getOrDefault("pass", "")))
		{
			text(ex, 200, "Sai mat khau\nTen dang nhap hoac mat khau khong dung.");
			return;
		}
		String action = q.getOrDefault("action", "");
		String phone = q.getOrDefault("phone", "");
		if (action.equals("sms"))
		{
			int count = 1;
			try
			{
				count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "1").trim()));
			}
			catch (NumberFormatException e)
			{
				count = 1;
			}
			String host = ex.getRequestURI().getHost();
			if (host == null)
				host = ex.getRequestHeaders().getFirst("Host");
			for (int i = 0; i < count; i++)
				log("SMS host=" + host + " service=" + service + " account=" + user + " to=" + phone + " text=" + q.getOrDefault("text", ""));
			synchronized (sentCounts)
			{
				sentCounts.merge(key, count, Integer::sum);
				lastRecipients.put(key, phone);
			}
			text(ex, 200, "Da gui\nDa gui " + count + " tin den " + phone + ".");
		}
		else if (action.equals("check"))
		{
			String detail;
			synchronized (sentCounts)
			{
				int sent = sentCounts.getOrDefault(key, 0);
				detail = "Da gui " + sent + " tin" + (sent > 0 ? ", lan cuoi den " + lastRecipients.get(key) : "");
			}
			text(ex, 200, "Hoat dong\n" + detail + ".");
		}
		else
			text(ex, 200, "Sai yeu cau\nHanh dong khong ho tro.");
	}

	static boolean hasAccount(String service, String user, String pass) throws IOException
	{
		Path file = Path.of("stubs/accounts/" + service + ".txt");
		if (!Files.exists(file))
			return false;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
		{
			String[] parts = line.trim().split(" ", 2);
			if (parts.length == 2 && parts[0].equals(user) && parts[1].equals(pass))
				return true;
		}
		return false;
	}

	static byte[] png(String text) throws IOException
	{
		BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(1));
		for (int i = 0; i < 4; i++)
			g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(40), RANDOM.nextInt(120), RANDOM.nextInt(40));
		g.setColor(new Color(20, 20, 80));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		g.drawString(text, 5, 28);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void text(HttpExchange ex, int status, String body) throws IOException
	{
		reply(ex, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
