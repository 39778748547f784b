/*
 * Runs the Hcp bean by hand against a live endpoint, with the Spring context started without a web
 * server. It uploads the file under its bare name, downloads it whole, then streams it twice: once
 * with no Range, and once from args[3] with a chunk size of args[4]. Finally it deletes the file.
 * One request object is shared, so the Range header added before the last download is absent from
 * the earlier two.
 */
package bca.hcp;

import bca.hcp.interfaces.Hcp;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Example caller: java bca.hcp.HcpExample baseUrl token file start chunkSize. Uploads the file under
 * its name, downloads it whole, streams two ranges of it and deletes it.
 */
public class HcpExample {

    public static void main(String[] args) throws Exception {
        String url = args[0];
        String token = args[1];
        Path file = Path.of(args[2]);
        String fileId = file.getFileName().toString();

        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(HcpApplication.class)
                .web(WebApplicationType.NONE).run()) {
            Hcp hcp = context.getBean(Hcp.class);

            System.out.println("upload: " + hcp.uploadFile(fileId, Files.readAllBytes(file), url, token));

            MockHttpServletRequest request = new MockHttpServletRequest();
            // These two calls pass no chunk size; with no Range header the streamed one asks only
            // for bytes 0-1, as the tests check.
            try (InputStream whole = hcp.downloadFile(fileId, url, token, false, request, null)) {
                System.out.println("download: " + whole.readAllBytes().length + " bytes");
            }
            try (InputStream first = hcp.downloadFile(fileId, url, token, true, request, null)) {
                System.out.println("stream, no Range: " + new String(first.readAllBytes()));
            }
            request.addHeader("Range", "bytes=" + args[3] + "-");
            // Long.valueOf throws NumberFormatException when args[4] is not a whole number, before
            // this request is sent.
            try (InputStream chunk = hcp.downloadFile(fileId, url, token, true, request, Long.valueOf(args[4]))) {
                System.out.println("stream, Range bytes=" + args[3] + "-: " + new String(chunk.readAllBytes()));
            }

            System.out.println("delete: " + hcp.deleteFile(fileId, url, token));
        }
    }
}
