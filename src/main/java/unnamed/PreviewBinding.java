package unnamed;

/** CameraX PreviewView binding: the view it targets. Library piece: declaration only. */
public class PreviewBinding {
    public Object target;
}
