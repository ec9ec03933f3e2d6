package com.branovik.base.fileupload.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's upload request: what the uploaded files are stored with.
 */
@Getter
@Setter
public class FileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Classify of the uploaded files. */
    private String typeId;
}
