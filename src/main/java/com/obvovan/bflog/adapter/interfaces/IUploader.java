package com.obvovan.bflog.adapter.interfaces;

import java.io.File;

/**
 * Sends the log files waiting in a directory to the log server.
 */
public interface IUploader {
    void upload(File targetDir);
}
