package com.selletor.dse.ebridge.acme.common.cloud;

/** A file from a cloud app. */
public class CloudItem {

    /** The types of file that can be printed. */
    public enum FileType { JPG, PDF }
}
