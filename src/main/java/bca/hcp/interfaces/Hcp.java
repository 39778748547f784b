/*
 * Contract for uploading, downloading and deleting a single file by id on a remote store, given
 * its base URL and a token. HcpImpl implements it.
 */
package bca.hcp.interfaces;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpStatusCode;

public interface Hcp {
    HttpStatusCode uploadFile(String fileId, byte[] file, String url, String token);

    InputStream downloadFile(String fileId, String url, String token, boolean isStreamable, HttpServletRequest request, Long chunkSize) throws IOException;

    HttpStatusCode deleteFile(String fileId, String url, String token);
}
