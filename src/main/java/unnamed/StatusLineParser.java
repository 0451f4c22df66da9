/*
 * Parses an HTTP/1.0, HTTP/1.1 or ICY status line into a protocol, a three-digit code and an
 * optional message, throwing ProtocolException for any other shape.
 */
package unnamed;

import java.net.ProtocolException;
import kotlin.text.StringsKt;

public abstract class StatusLineParser {
  public static ResponseStatus parseStatusLine(String statusLine) throws ProtocolException {
    int codeEnd;
    HttpProtocol protocol;
    int code;
    int codeStart;

    String message = "";
    if (StringsKt.startsWith(statusLine, "HTTP/1.", false)) {
      // For "HTTP/1.1 200 OK", char 7 gives minor version 1, char 8 must be a space, and the code
      // occupies chars 9 to 11.
      codeStart = 9;
      if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
        throw new ProtocolException("Unexpected status line: ".concat(statusLine));
      }
      int minorVersion = statusLine.charAt(7) - 48;
      if (minorVersion == 0) {
        protocol = HttpProtocol.HTTP_1_0;
      } else if (minorVersion != 1) {
        throw new ProtocolException("Unexpected status line: ".concat(statusLine));
      } else {
        protocol = HttpProtocol.HTTP_1_1;
      }
    } else if (StringsKt.startsWith(statusLine, "ICY ", false)) {
      protocol = HttpProtocol.HTTP_1_0;
      // "ICY 200 OK" is treated as HTTP/1.0 with its code at chars 4 to 6.
      codeStart = 4;
    } else {
      throw new ProtocolException("Unexpected status line: ".concat(statusLine));
    }
    codeEnd = codeStart + 3;
    if (statusLine.length() < codeEnd) {
      throw new ProtocolException("Unexpected status line: ".concat(statusLine));
    }
    try {
      code = Integer.parseInt(statusLine.substring(codeStart, codeEnd));
      if (statusLine.length() > codeEnd) {
        if (statusLine.charAt(codeEnd) != ' ') {
          throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        // The message starts after the space that follows the code, so "HTTP/1.1 404 Not Found"
        // yields "Not Found", and a line ending right after the code keeps the empty message.
        message = statusLine.substring(codeStart + 4);
      }
      return new ResponseStatus(protocol, code, message, 4);
    } catch (NumberFormatException e) {
      // A code that is not a number, such as "2x0", is rethrown as ProtocolException.
      throw new ProtocolException("Unexpected status line: ".concat(statusLine));
    }
  }
}
