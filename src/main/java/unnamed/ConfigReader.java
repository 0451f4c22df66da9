package unnamed;

/** CameraX ReadableConfig as the image-input and dynamic-range views of a use case config. */
public interface ConfigReader {
    int getInputFormat();

    DynamicRangeProfile getDynamicRangeProfile();

    Object retrieveOption(Object option, Object defaultValue);
}
