// Stand-in for xUtils (com.lidroid.xutils) http.RequestParams: the body of a request, either one entity
// (setBodyEntity) or form fields and files (addBodyParameter(name, value), addBodyParameter(name, file, mimeType)).
// Its fields are transient, so gson (the code once wraps one in a request JSON) writes it as {}.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final transient String charset;
    transient String contentType;
    transient HttpEntity bodyEntity;
    final transient List<String[]> bodyParams = new ArrayList<String[]>();
    final transient List<Object[]> fileParams = new ArrayList<Object[]>();
    final transient List<String[]> headers = new ArrayList<String[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.add(new Object[]{name, file, mimeType});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }
}
