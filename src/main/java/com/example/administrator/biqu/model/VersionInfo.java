package com.example.administrator.biqu.model;

/**
 * ismust 1 marks a forced update.
 */
public class VersionInfo {
    public String versionname;
    public String content;
    public String download;
    public int ismust;
}
