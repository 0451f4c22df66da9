package unnamed;

import java.io.EOFException;
import java.io.IOException;

public abstract class MessageReader {
  public static TreeNode readMessage(TokenReader reader) {
    boolean isEmpty = true;
    try {
      // Peeking first separates empty input from truncated input. EOF before any token returns
      // NullNode.INSTANCE, while EOF after that, malformed input or a bad number become
      // SyntaxFailure. Other I/O errors become IoFailure.
      reader.peekToken();
      isEmpty = false;
      return TreeReader.read(reader);
    } catch (EOFException e) {
      if (isEmpty) {
        // If EOF is encountered on the first token, then we signal the end of the
        // input by
        // returning a sentinel.
        return NullNode.INSTANCE;
      } else {
        throw new SyntaxFailure(e);
      }
    } catch (MalformedInput malformed) {
      throw new SyntaxFailure(malformed);
    } catch (IOException ioError) {
      throw new IoFailure(ioError);
    } catch (NumberFormatException badNumber) {
      throw new SyntaxFailure(badNumber);
    }
  }
}
