package com.elnoren.mobile.forward;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import java.io.Serializable;

/**
 * A cloud disk file to forward.
 */
public class ForwardCloudFile implements Serializable {

    /**
     * Serializing this also serializes the cloud file it holds.
     */
    private CloudDiskFile cloudFile;

    public CloudDiskFile getCloudFile() {
        return cloudFile;
    }
}
