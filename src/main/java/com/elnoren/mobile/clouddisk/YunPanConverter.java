package com.elnoren.mobile.clouddisk;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.resource.YunPan;

/**
 * Makes the cloud-disk entries (YunPan) that attachments and resources carry.
 */
public class YunPanConverter {

    /** The entry of a local file once it is uploaded into remoteDir of the user's cloud disk. */
    public static YunPan fromImportFile(ImportFileInfo file, String remoteDir, String userId) {
        YunPan yunPan = new YunPan();
        String name = file.getName();
        yunPan.setName(name);
        yunPan.setIsfile(true);
        // The suffix is the text after the last dot, empty when there is none: "report.pdf" gives
        // "pdf".
        yunPan.setSuffix(name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
        // The local file's length in bytes; a missing file gives 0.
        yunPan.setSize(String.valueOf(file.getFile().length()));
        yunPan.setParentPath(remoteDir);
        yunPan.setPuid(userId);
        // No id or modtime is set here; only entries made from a listed file carry them.
        yunPan.setAuthorUID(userId);
        return yunPan;
    }

    /** The entry of a file listed on the cloud disk. */
    public static YunPan toYunPan(CloudDiskFile file) {
        YunPan yunPan = new YunPan();
        yunPan.setId(file.getId());
        yunPan.setName(file.getName());
        yunPan.setIsfile(file.isFile());
        yunPan.setSuffix(file.getName().lastIndexOf('.') < 0 ? "" : file.getName().substring(file.getName().lastIndexOf('.') + 1));
        yunPan.setSize(String.valueOf(file.getSize()));
        yunPan.setParentPath(file.getParentPath());
        yunPan.setPuid(file.getPuid());
        yunPan.setModtime(String.valueOf(file.getModtime()));
        return yunPan;
    }
}
