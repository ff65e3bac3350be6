/*
 * Describes one SMS service by id, name, shortcut character and maximum characters, and owns a
 * vector of its Account objects. Accounts are matched by username when replaced or removed. The
 * static helpers are separate from the rest. readAll drains a stream into a byte array. compress
 * and decompress turn a string into compressed bytes and back through GzipDeflateStream and
 * DecompressInputStream, and return null on IOException. The no-argument constructor leaves
 * accounts null, so setAccounts must run before any account method.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Server 
{

	private String id;
	private String name;
	private char shortcut;
	private int maxChars;
	private Vector accounts;

	public Server()
	{
	}
	
	/**
	 * Reads in 1024-byte chunks until read returns -1; for example, 2500 bytes could arrive as
	 * 1024 + 1024 + 452. The stream is not closed here.
	 */
	public static byte[] readAll(InputStream in) throws IOException
	{
		byte[] data = null;
		byte[] buffer = new byte[1024];
		int count;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((count = in.read(buffer)) >= 0)
		{
			baos.write(buffer, 0, count);
		}
		data = baos.toByteArray();
		return data;
	}
	
	public static String decompress(byte[] data)
	{
		String msg = null;
		try
		{
			// wrap with inflater
			DecompressInputStream decomp = new DecompressInputStream(new ByteArrayInputStream(data), 1, false);
			byte[] bytes = readAll(decomp);
			// Decodes with the platform default charset, the same one compress uses in getBytes,
			// so a round trip on one device gives back the same text.
			msg = new String(bytes);
			decomp.close();
		} catch (IOException ignore)
		{
		}
		// Null whenever an IOException occurs, because msg is set only after the whole read
		// succeeds.
		return msg;
	}
	
	public static byte[] compress(String s)
	{
		// COMPRESS
		byte[] compData = null;
		try
		{
			// in-memory output
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// wrap with deflater
			GzipDeflateStream out = new GzipDeflateStream(baos, 1024, 1, 5000, 5000);
			out.write(s.getBytes());
			out.close();

			// retrieve data
			compData = baos.toByteArray();
		} catch (IOException ignore)
		{
		}
		// Null if writing or closing fails; otherwise holds every byte written up to close.
		return compData;
	}
	
	public Server(String id, String name, char shortcut, int maxChars)
	{
		this.id = id;
		this.name = name;
		this.shortcut = shortcut;
		this.maxChars = maxChars;
		this.accounts = new Vector();
	}

	/**
	 * Accounts are matched by username, and only the first match is replaced. An unmatched account
	 * is not added. A stored account with a null username throws.
	 */
	public void replaceAccount(Account account)
	{
		for (int i = 0; i < accounts.size(); i++)
		{
			Account a = (Account) accounts.elementAt(i);
			if (a.getUsername().equals(account.getUsername()))
			{
				accounts.setElementAt(account, i);
				return;
			}
		}
	}
	
	/**
	 * Removes only the first account whose username matches; if none matches, nothing changes. A
	 * stored account with a null username throws.
	 */
	public void removeAccount(Account account)
	{
		for (int i = 0; i < accounts.size(); i++)
		{
			Account a = (Account) accounts.elementAt(i);
			if (a.getUsername().equals(account.getUsername()))
			{
				accounts.removeElement(a);
				return;
			}
		}
	}
	
	/**
	 * No duplicate check; if the same username is added twice, replaceAccount and removeAccount
	 * only touch the first one.
	 */
	public void addAccount(Account account)
	{
		accounts.addElement(account);
	}
	
	public Vector getAccounts()
	{
		return accounts;
	}

	/**
	 * Keeps the caller's vector itself, so later changes made through either reference show up in
	 * both places.
	 */
	public void setAccounts(Vector accounts)
	{
		this.accounts = accounts;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public char getShortcut()
	{
		return shortcut;
	}
	
	public void setShortcut(char shortcut)
	{
		this.shortcut = shortcut;
	}

	public int getMaxChars()
	{
		return maxChars;
	}

	public void setMaxChars(int maxChars)
	{
		this.maxChars = maxChars;
	}
}
