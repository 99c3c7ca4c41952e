/*
 * Static helpers shared by the update code: argument checks, notification actions, hex encoding,
 * recursive deletion, quiet closing of streams and sockets, and a debug dumper that renders nested
 * containers, cursors, bundles and arrays as indented text. The static block fixes feature flags
 * and API-level tests once per process and builds a Gson instance that handles Bundle values
 * through JsonBundleSerializer. deleteFile and deleteDirectoryContents call each other to walk a
 * directory tree, and dump recurses into every container type it recognizes, turning a Cursor's
 * current row into a map through cursorToMap.
 */
package app.update;

import app.database.ArrayJoiner;
import app.download2.DownloadHelper;
import app.path.DebugIndent;
import app.ui.CompatApi;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Closeable;
import java.io.File;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import update.JsonBundleSerializer;

public abstract class IoUtils
{
  public static void checkNotEmpty(String value, String paramName)
  {
    // TextUtils.isEmpty treats null and an empty string alike, so both throw; the message quotes
    // the parameter name so the failing argument can be identified.
    if (TextUtils.isEmpty(value))
      throw new InvalidParameterException("\"" + paramName + "\" is null or empty");
  }

  public static void addNotificationAction(Notification.Builder builder, String caption, PendingIntent action, int semanticsType)
  {
    Notification.Action.Builder actionBuilder;
    // With semantics enabled the action is built without an icon, and a semantic is attached only
    // on API 28 or later and only when a type other than SEMANTIC_ACTION_NONE is passed.
    if (!ACTION_SEMANTICS_ENABLED)
    {
      actionBuilder = new Notification.Action.Builder(0, caption, action);
      builder.addAction(actionBuilder.build());
    }
    else
    {
      actionBuilder = new Notification.Action.Builder(null, caption, action);
      if (IS_API_28_OR_LATER && semanticsType != Notification.Action.SEMANTIC_ACTION_NONE)
        CompatApi.setActionSemantic(actionBuilder, semanticsType);
      builder.addAction(actionBuilder.build());
    }
  }

  public static final boolean ACTION_SEMANTICS_ENABLED;
  public static final boolean SERVICE_ENABLED;
  public static final boolean LOGGING_ENABLED;

  public static final boolean IS_API_28_OR_LATER;
  public static final boolean IS_BEFORE_API_28;

  public static final int PENDING_INTENT_FLAG_IMMUTABLE;
  public static final Gson GSON;

  static
  {
    final int API;

    API = Build.VERSION.SDK_INT;
    ACTION_SEMANTICS_ENABLED = true;
    SERVICE_ENABLED = true;
    LOGGING_ENABLED = true;

    // Both API flags come from the same SDK_INT and are always opposite.
    IS_API_28_OR_LATER = (API >= Build.VERSION_CODES.P);
    IS_BEFORE_API_28 = (API < Build.VERSION_CODES.P);

    PENDING_INTENT_FLAG_IMMUTABLE = 0x04000000;
    // Registering the adapter sends any Bundle met while serializing through JsonBundleSerializer
    // instead of Gson's reflective field handling.
    GSON = new GsonBuilder().registerTypeAdapter(Bundle.class, new JsonBundleSerializer()).create();
  }

  public static String toHexString(byte[] array)
  {
    final char[] table;
    final int len;
    final char[] buf;
    int pos;
    int b;

    table = new char[]
            {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
    len = array.length;
    // Each byte becomes two characters, so the buffer is twice the input length; a null array
    // throws NullPointerException.
    buf = new char[len << 1];
    pos = 0;
    for (byte x : array)
    {
      // Masking with 0xff stops sign extension: byte -1 becomes 255, whose high nibble 15 and low
      // nibble 15 give "ff", while 0x1a gives "1a".
      b = x & 0xff;
      buf[pos++] = table[b >>> 4];
      buf[pos++] = table[b & 0x0f];
    }
    return new String(buf);
  }

  public static void deleteDirectoryContents(File dir)
  {
    try {
      File[] list;

      // listFiles returns null for a plain file or an unreadable directory, and then nothing
      // happens; this is what ends the mutual recursion with deleteFile at the leaves.
      list = dir.listFiles();
      if (list != null)
        for (File file : list)
          if ((file != null) && !deleteFile(file))
            break;
    } catch (Throwable e) {
    }
  }

  public static HashMap cursorToMap(Cursor c)
  {
    HashMap ret;

    // Returns null for a null cursor or one not positioned on a row, so callers must check the
    // result before reading it.
    if ((c == null) || c.isBeforeFirst() || c.isAfterLast())
    {
      ret = null;
    }
    else
    {
      String key;
      Object value;

      final String[] columns;

      final int NUM;
      int i;
      int type;

      columns = c.getColumnNames();
      ret = new HashMap(NUM = columns.length);

      for (i = 0; i < NUM; i++)
      {
        key = columns[i];
        // When a query yields duplicate column names, only the first column with that name is
        // kept.
        if (!ret.containsKey(key))
        {
          try
          {
            type = c.getType(i);
            // Each column is read with the getter matching its stored type, so integers come back
            // as Long and floats as Double; any other type goes through getString.
            switch (type)
            {
              case Cursor.FIELD_TYPE_INTEGER:
                value = c.getLong(i);
                break;
              case Cursor.FIELD_TYPE_FLOAT:
                value = c.getDouble(i);
                break;
              case Cursor.FIELD_TYPE_BLOB:
                value = c.getBlob(i);
                break;
              case Cursor.FIELD_TYPE_NULL:
                value = null;
                break;
              default:
                // Cursor.FIELD_TYPE_STRING
                value = c.getString(i);
            }
          }
          catch (Throwable e)
          {
            final String message;
            final StackTraceElement caller;
            final String tag;

            // warn with the caller's method and line
            message = "error: " + e;
            // Frame 1 of a fresh stack trace is the method that called cursorToMap; its class
            // becomes the log tag and its method and line go into the message, and the failing
            // column is stored as null instead of aborting the row.
            caller = new Throwable().getStackTrace()[1];
            tag = caller.getClassName();
            Log.w(tag, new StringBuilder().
                append(tag.equals(tag) ? "" : DownloadHelper.getSimpleName(tag) + ".").
                append(caller.getMethodName()).append('/').append(caller.getLineNumber()).
                append(": ").append(message).toString());

            value = null;
          }
          ret.put(key, value);
        }
      }
    }

    return ret;
  }

  public static void closeQuietly(Closeable resource)
  {
    if (resource != null)
    {
      try {
        // Sockets go through closeSocket, which skips sockets already closed; all errors are
        // ignored and a null resource does nothing.
        if (resource instanceof Socket) {
          closeSocket((Socket)resource);
        } else {
          resource.close();
        }
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Any socket that is not already closed is closed here. Errors are ignored.
   */
  public static void closeSocket(Socket socket)
  {
    try
    {
      if (socket.isClosed())
        return;

      socket.close();
    } catch (Throwable e) {
    }
  }

  public static boolean deleteFile(File file)
  {
    // Children are removed first because File.delete only removes empty directories.
    deleteDirectoryContents(file);

    try
    {
      // Succeeds if either delete attempt works or the file no longer exists afterwards, so a file
      // that is already gone counts as deleted.
      return (file.delete() || file.delete() || !file.exists());
    } catch (Throwable e) {
    }
    return false;
  }

  public static String dump(final String paramIndent, final Object data)
  {
    final StringBuilder sb;
    final String indent2;

    sb = new StringBuilder();
    // indent2 is the deeper indentation for a container's contents, while paramIndent frames its
    // opening and closing braces.
    indent2 = DebugIndent.indent(paramIndent, "....");
    try
    {
      if (data == null)
      {
        sb.append("null");
      }
      else
      {
        String cln;
        String indent;
        int indentLen;

        // The class name is read defensively, with "-" used if even that fails.
        try { cln = data.getClass().getName(); } catch (Throwable e) { cln = "-"; }

        // The first matching instanceof wins, so an object that is both a Set and a List prints as
        // a Set, and Object[] is reached only after the collection checks.
        if (data instanceof String)
        {
          indent = ((String)data);

          // Each newline inside the string is followed by indent2 so multi-line text stays aligned
          // with the block; the length shown is the original character count.
          sb.append("String/").append(cln).
              append(" (").append(indent.length()).
              append("): \"").append(indent.replace("\n", "\n" + indent2)).
              append('"');
        }
        else if (data instanceof Map)
        {
          final Map map;
          final Set<Map.Entry> entries;
          final String title;
          final String title2;

          map = (Map)data;
          entries = map.entrySet();

          sb.append("Map/").append(cln).
              append(" (").append(entries.size()).append("):\n").
              append(paramIndent).append("{\n");
          indent = indent2;
          title = "";
          title2 = ": ";

          for (Map.Entry entry : entries)
          {
            // Each entry is printed as key, colon and the recursively dumped value at indent2, so
            // nested containers indent one level further.
            sb.append(indent).append(title).
                append(entry.getKey()).
                append(title2).
                append(dump(indent, entry.getValue())
                ).append('\n');
          }
          sb.append(paramIndent).append('}');
        }
        else if (data instanceof SparseArray)
        {
          final SparseArray array;
          final int NUM;

          array = (SparseArray)data;
          sb.append("SparseArray/").append(cln).append(" (").
              append(NUM = array.size()).append("):\n").
              append(paramIndent).append("{\n");
          indent = indent2;

          for (indentLen = 0; indentLen < NUM; indentLen++)
          {
            sb.append(indent).
                append(array.keyAt(indentLen)).
                append(": ").
                append(dump(indent, array.valueAt(indentLen))).
                append('\n');
          }
          sb.append(paramIndent).append('}');
        }
        else if (data instanceof Set)
        {
          final Set aSet;
          final int NUM;
          final Object[] aSetData;

          aSet = (Set)data;
          // The set is copied into an array so its elements can be numbered; the indices only
          // reflect iteration order.
          aSetData = new Object[NUM = aSet.size()];
          aSet.toArray(aSetData);

          sb.append("Set/").append(cln).append(" (").
              append(NUM).append("):\n").append(paramIndent).append("{\n");
          indent = indent2;
          for (indentLen = 0; indentLen < NUM; indentLen++)
          {
            sb.append(indent).
                append('[').
                append(indentLen).
                append("]: ").
                append(dump(indent, aSetData[indentLen])).
                append('\n');
          }

          sb.append(paramIndent).append('}');
        }
        else if (data instanceof List)
        {
          final List list;
          final int NUM;
          Object entry;

          list = (List)data;
          sb.append("List/").append(cln);

          sb.append(" (").append((NUM = list.size())).append("):\n").append(paramIndent).append("{\n");
          indent = indent2;
          for (indentLen = 0; indentLen < NUM; indentLen++)
          {
            entry = list.get(indentLen);
            sb.append(indent).
                append('[').
                append(indentLen).
                append("]: ").
                append(dump(indent, entry)).
                append('\n');
          }
          sb.append(paramIndent).append('}');
        }
        else if (data instanceof Cursor)
        {
          final Cursor cursor0;
          final boolean isBeforeFirst;
          final boolean isAfterLast;
          final HashMap cData;

          cursor0 = (Cursor)data;

          sb.append("Cursor/").append(cln).
              append(" (").append(cursor0.getCount()).
              append("):\n").append(paramIndent).
              append("{\n").append(indent2).
              append("columns: ").append(dump(indent2, cursor0.getColumnNames()));

          isBeforeFirst = cursor0.isBeforeFirst();
          isAfterLast = cursor0.isAfterLast();
          // A cursor not on a row only reports its position; cursorToMap is called only when it is
          // on a row, so its null result never reaches the output.
          if (isBeforeFirst)
          {
            sb.append('\n').append(indent2).append("Is before first");
          }
          if (isAfterLast)
          {
            sb.append('\n').append(indent2).append("Is after last");
          }
          if (!isBeforeFirst && !isAfterLast)
          {
            cData = cursorToMap(cursor0);
            sb.append('\n').append(indent2).
                append("current row: ").append(dump(indent2, cData));
          }
          sb.append('\n').append(paramIndent).append('}');
        }
        else if (data instanceof Object[])
        {
          final Object[] array;
          final int NUM;

          array = (Object[])data;
          sb.append("array/").append(cln).
              append(" (").append((NUM = array.length)).
              append("):\n").append(paramIndent).
              append("{\n");

          for (indentLen = 0; indentLen < NUM; indentLen++)
          {
            sb.append(indent2).
                append('[').
                append(indentLen).
                append("]: ").
                append(dump(indent2, array[indentLen])).
                append('\n');
          }
          sb.append(paramIndent).
              append('}');
        }
        else if (data instanceof ContentValues)
        {
          final ContentValues cv;
          final Set<Map.Entry<String, Object>> cvEntries;
          final int NUM;

          cv = (ContentValues)data;
          sb.append("ContentValues/").append(cln).
              append(" (").
              append(NUM = cv.size()).
              append("):\n").
              append(paramIndent).
              append("{\n");

          // ContentValues entries show their keys in brackets, unlike plain Map entries.
          cvEntries = cv.valueSet();

          for (final Map.Entry<String, Object> entry : cvEntries)
          {
            sb.append(indent2).
                append('[').append(entry.getKey()).append("]: ").
                append(dump(indent2, entry.getValue())).
                append('\n');
          }

          sb.append(paramIndent).append('}');
        }
        else if (data instanceof Bundle)
        {
          final Bundle bundle;
          final Set<String> bKeys;
          final int NUM;

          bundle = (Bundle)data;

          sb.append("Bundle/").append(cln).
              append(" (").append((NUM = bundle.size())).
              append("):\n").append(paramIndent).
              append("{\n");

          bKeys = bundle.keySet();

          for (String key5 : bKeys)
          {
            // bundle.get returns each raw value, which is then dumped according to its own type.
            sb.append(indent2).
                append('[').append(key5).append("]: ").
                append(dump(indent2, bundle.get(key5))).
                append('\n');
          }
          sb.append(paramIndent).append('}');
        }
        else if (data instanceof Pair)
        {
          final Pair pair;

          pair = (Pair)data;
          sb.append("Pair").
              append(cln).
              append(":\n").
              append(paramIndent).
              append("{\n").
              append(indent2).
              append(dump(indent2, pair.first)).
              append('\n').
              append(indent2).
              append(dump(indent2, pair.second)).
              append('\n').
              append(paramIndent).
              append('}');
        } else if (data instanceof Number) {
          sb.append("Number/").append(cln).append(": ").append(data);
        } else if (data instanceof Boolean) {
          sb.append("Boolean/").append(cln).append(": ").append(data);
        } else if (data instanceof boolean[])
        {
          int i;

          sb.append("boolean[]: ");
          i = 1;
          for (boolean b : (boolean[])data)
          {
            // The flag starts at 1 and is cleared by the first element, so commas go only between
            // elements.
            if (i != 0) i = 0; else sb.append(',');
            sb.append(b);
          }
        } else if (data instanceof byte[]) {
          sb.append("byte[]: ");
          int i;

          i = 1;
          for (byte b : (byte[])data)
          {
            if (i != 0) i = 0; else sb.append(',');
            // Bytes are shown unsigned: byte[]{-1, 2} prints as "byte[]: 255,2".
            sb.append(((int)b) & 0xff);
          }
        } else if (data instanceof char[]) {
          sb.append("char[]: ");
          int i;

          i = 1;
          for (char ch : (char[])data)
          {
            if (i != 0) i = 0; else sb.append(',');
            sb.append(ch);
          }
        } else if (data instanceof double[]) {
          sb.append("double[]: ");
          int i;

          i = 1;
          for (double d : (double[])data)
          {
            if (i != 0) i = 0; else sb.append(',');
            sb.append(d);
          }
        } else if (data instanceof float[]) {
          sb.append("float[]: ");
          // The remaining numeric arrays are joined by ArrayJoiner with a comma, passing the array
          // wrapped in a one-element outer array.
          sb.append(ArrayJoiner.joinFloats(',', new float[][]{(float[])data}));
        } else if (data instanceof int[]) {
          sb.append("int[]: ");
          sb.append(ArrayJoiner.joinInts(',', new int[][]{(int[])data}));
        } else if (data instanceof long[]) {
          sb.append("long[]: ");
          sb.append(ArrayJoiner.joinLongs(',', new long[][]{(long[])data}));
        } else if (data instanceof short[]) {
          sb.append("short[]: ");
          sb.append(ArrayJoiner.joinShorts(',', new short[][]{(short[])data}));
        } else {
          // Any other type falls back to its class name and toString.
          sb.append(cln).append(": ").append(data);
        }
      }
    }
    catch (Throwable xcpt)
    {
      // An exception while dumping, such as a failing toString or cursor read, is appended to what
      // was built so far instead of being thrown.
      sb.append("dump exception: ").append(xcpt);
    }

    return sb.toString();
  }
}
