package com.ixrovia.blackpink.wallpaper.util;

public enum CopyType {
    /** a copy under the cache's temp folder, which the FileProvider shares */
    COPY_TEMP_FILE
}
