package com.peldavex.mobile.show.ftp;

import java.io.Serializable;

/**
 * Where the FTP app update lives: server, account, the update directory and the version file in
 * it. Passed to AppUpdateService as the "cfg" extra; createDefault is used when none is given.
 */
public class FTPCfg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String address = "";
    public int port = 21;
    public String user = "anonymous";
    public String password = "";
    public String updateDir = "/";
    public String versionFile = "version.xml";

    public static FTPCfg createDefault() {
        return new FTPCfg();
    }

    @Override
    public String toString() {
        return "FTPCfg{" + address + ":" + port + ", user=" + user + ", dir=" + updateDir + ", file=" + versionFile + "}";
    }
}
