/*
 * Represents one log message with a level, a tag and a creation time, and renders it as a
 * bracketed header followed by the accumulated message text. The constructor fixes the timestamp,
 * and appendHeader and toString only read the fields.
 */
package app.log;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogRecord {
	public final int level;
	public final boolean marked;
	public final StringBuilder message;
	public String tag;
	public long timestamp;
	
	/**
	 * A null tag falls back to "Location". The timestamp is taken at construction, after the
	 * defaults are set.
	 */
	public LogRecord(final String tag, final int level){
		this.message = new StringBuilder();
		this.tag = "Location";
		this.timestamp = 0L;
		this.level = level;
		if (tag != null)
			this.tag = tag;
		this.timestamp = System.currentTimeMillis();
		this.marked = true;
	}
	
	public final void appendHeader(final StringBuilder Builder) {
        final Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
		Builder.append('[');
		Builder.append(format.format(Long.valueOf(this.timestamp)));
		Builder.append(' ');
		String level;
        // Levels 3 to 6 become D, I, W and E. Any other level prints as its number, so level 2
        // with tag Net gives "[<time> 2/Net]".
        switch (this.level) {
		    case 3:
			    level = "D";
			    break;
		    case 4:
			    level = "I";
			    break;
		    case 5:
			    level = "W";
			    break;
		    case 6:
			    level = "E";
			    break;
		    default:
			    level = String.valueOf(this.level);
			    break;
		}
		Builder.append(level);
		Builder.append('/');
		Builder.append(this.tag);
		Builder.append(']');
		if (!this.marked)
			Builder.append("[m]");
	}
	
	@Override
	public final String toString() {
        // The output is the header, one space, then the message, for example "[<time> W/Net]
        // timeout".
        final StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        return builder.append(' ').append(this.message.toString())
         .toString();
	}
}
