package unnamed;

import java.util.ArrayList;
import java.util.List;

/** kotlinx.serialization ClassSerialDescriptorBuilder: the element names added so far. */
public final class DescriptorBuilder {
    public final List elementNames = new ArrayList();

    public DescriptorBuilder(String serialName) {
    }
}
