package zhou.tools.fileselector.config;

import java.io.Serializable;

/**
 * Local replacement for the file selector library's settings (the library is not served by any
 * registry here), passed to FileSelectorActivity as the extra "fileConfig". In save mode the file
 * named by sourceFilePath ("path||file name") is copied into the folder the user picks; browsing
 * starts at startPath and never goes above rootPath.
 */
public class FileConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public String startPath;
    public String rootPath;
    public boolean saveMode;
    public String sourceFilePath;
}
