/*
 * Closes Android XML parsers, streams, object streams and JDBC handles while discarding any
 * failure; each typed close method just forwards to closeQuietly, which picks the close call by
 * runtime type.
 */
package com.torlaren.downup;

import android.content.res.XmlResourceParser;

import java.io.Closeable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ClosableUtil {

  public static final String TAG = "ClosableUtil";

  public static void closeParser(XmlResourceParser parser) {
    closeQuietly(parser);
  }

  public static void closeStream(Closeable stream) {
    closeQuietly(stream);
  }

  public static void closeObjectInput(ObjectInput stream) {
    closeQuietly(stream);
  }

  public static void closeObjectOutput(ObjectOutput stream) {
    closeQuietly(stream);
  }

  public static void closeConnection(Connection stream) {
    closeQuietly(stream);
  }

  public static void closeResultSet(ResultSet stream) {
    closeQuietly(stream);
  }

  public static void closeStatement(Statement stream) {
    closeQuietly(stream);
  }

  /**
   * Closeable is tested first, so anything that is Closeable takes that branch. Null, or a type
   * that matches no check, falls through every instanceof and nothing happens. Any exception from
   * close is caught and dropped, so callers can use this in a finally block without a second try.
   */
  public static void closeQuietly(Object o) {
    try {
      if (o instanceof Closeable) {
        ((Closeable) o).close();
      } else if (o instanceof Connection) {
        ((Connection) o).close();
      } else if (o instanceof ObjectInput) {
        ((ObjectInput) o).close();
      } else if (o instanceof ObjectOutput) {
        ((ObjectOutput) o).close();
      } else if (o instanceof ResultSet) {
        ((ResultSet) o).close();
      } else if (o instanceof Statement) {
        ((Statement) o).close();
      } else if (o instanceof XmlResourceParser) {
        ((XmlResourceParser) o).close();
      }
    } catch (Exception e) {
      e.getMessage();
    }
  }

}
