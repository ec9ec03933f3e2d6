package com.branovik.base.fileupload.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's upload answer: the files stored, and who uploaded them.
 */
@Getter
@Setter
public class UploadResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DefaultFile> files = new ArrayList<>();

    private String username;

    private String userId;
}
