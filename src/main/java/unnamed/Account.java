/*
 * Holds one login (username and password) for a Server, plus a status string, a detail string and
 * a last-sync time in milliseconds. The private constructor sets status to "N/A" and detail to "".
 * The public no-argument constructor leaves them null. formatTimestamp turns the stored time into
 * day/month/year hour:minute:second text, or into "N/A" when the time is zero or negative.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * An account on a server, with its status, detail and timestamp.
 * 
 */
public class Account
{
	private String username;
	private String password;
	private String status;
	private long lastSync;
	private Server server;
	private String detail;

	/**
	 * Chained from the three-argument constructor, so accounts built with credentials start with
	 * status "N/A" and an empty detail instead of null.
	 */
	private Account(Server server)
	{
		this.server = server;
		this.status = "N/A";
		this.detail = "";
	}

	public Account(Server server, String username, String password)
	{
		this(server);
		this.username = username;
		this.password = password;
	}

	public final String getPassword()
	{
		return password;
	}

	public final Server getServer()
	{
		return server;
	}

	public final String getUsername()
	{
		return username;
	}
	
	public final String getDetail()
	{
		return detail;
	}

	public final void setDetail(String detail)
	{
		this.detail = detail;
	}

	public final String formatTimestamp()
	{
		String answer = "N/A";
		if (lastSync > 0)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(lastSync));
			// Calendar months count from 0, hence the +1. No field is zero-padded, so 5 March 2021
			// at 9:07:03 in the default time zone comes out as "5/3/2021 9:7:3".
			answer = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		}
		return answer;
	}
	
	public final long getTimestamp()
	{
		return lastSync;
	}

	public final void setTimestamp(long timestamp)
	{
		this.lastSync = timestamp;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Leaves every field at its default, so status and detail are null here.
	 */
	public Account() {
	}

	/**
	 * True only for null or a zero-length string; a string of spaces counts as not empty.
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || "".equals(s);
	}

}
