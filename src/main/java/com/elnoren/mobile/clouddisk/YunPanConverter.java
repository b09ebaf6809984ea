package com.elnoren.mobile.clouddisk;

import com.elnoren.mobile.resource.YunPan;

/**
 * Turns cloud disk files into the cloud resource (YunPan) kept among the user's resources.
 */
public class YunPanConverter {

    public static YunPan toYunPan(CloudDiskFile file) {
        YunPan yunPan = new YunPan();
        yunPan.setId(file.getId());
        yunPan.setName(file.getName());
        yunPan.setSize(file.getSize());
        yunPan.setIsfile(file.isfile());
        return yunPan;
    }
}
