/*
 * Boots the full Spring context and drives the injected Hcp bean against a MockWebServer. Each
 * test queues canned responses with answer, calls one Hcp method, then uses received to pull the
 * request the bean sent. received checks the method, the path (the base url plus "/a.txt") and
 * that the token went out unchanged as the Authorization header. Queued responses are served in
 * order and are not matched to the request, so their bodies need not fit the ranges asked.
 */
package bca.hcp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import bca.hcp.impl.HcpImpl;
import bca.hcp.interfaces.Hcp;

import java.io.IOException;
import java.io.InputStream;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.client.HttpClientErrorException;

@SpringBootTest
class HcpApplicationTests {

    private static final String TOKEN = "Bearer secret";

    @Autowired
    private Hcp hcp;

    private MockWebServer server;

    private String url;

    @BeforeEach
    void startServer() throws IOException {
        // A fresh server is started for every test and closed in stopServer, so queued responses
        // and recorded requests never carry over between tests.
        server = new MockWebServer();
        server.start();
        url = server.url("/bucket").toString();
    }

    @AfterEach
    void stopServer() {
        server.close();
    }

    private void answer(int code, String body) {
        server.enqueue(new MockResponse.Builder().code(code).body(body).build());
    }

    private RecordedRequest received(String method) throws InterruptedException {
        // Blocks until the bean has sent a request, so it must come after the call under test;
        // requests come back in the order they arrived.
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals("/bucket/a.txt", request.getUrl().encodedPath());
        assertEquals(TOKEN, request.getHeaders().get("Authorization"));
        return request;
    }

    private String download(MockHttpServletRequest request, boolean isStreamable) throws Exception {
        // The chunk size is fixed at 1024, which sets the end of the ranges checked in
        // streamAsksOneRange.
        try (InputStream stream = hcp.downloadFile("a.txt", url, TOKEN, isStreamable, request, 1024L)) {
            return new String(stream.readAllBytes());
        }
    }

    @Test
    void startedApplicationHoldsHcpImpl() {
        assertInstanceOf(HcpImpl.class, hcp);
    }

    @Test
    void uploadPutsTheBytes() throws Exception {
        answer(201, "");

        assertEquals(HttpStatus.CREATED, hcp.uploadFile("a.txt", "hello".getBytes(), url, TOKEN));
        assertArrayEquals("hello".getBytes(), received("PUT").getBody().toByteArray());
    }

    @Test
    void downloadWholeSendsNoRange() throws Exception {
        answer(200, "hello");

        assertEquals("hello", download(new MockHttpServletRequest(), false));
        assertNull(received("GET").getHeaders().get("Range"));
    }

    @Test
    void streamAsksOneRange() throws Exception {
        answer(206, "he");
        answer(206, "llo");
        MockHttpServletRequest ranged = new MockHttpServletRequest();
        ranged.addHeader("Range", "bytes=100-");

        // With no Range on the incoming request the bean asks only for bytes 0-1, not for a chunk
        // of 1024.
        assertEquals("he", download(new MockHttpServletRequest(), true));
        assertEquals("bytes=0-1", received("GET").getHeaders().get("Range"));
        assertEquals("llo", download(ranged, true));
        // An open range from 100 is closed at 100 + 1024 = 1124.
        assertEquals("bytes=100-1124", received("GET").getHeaders().get("Range"));
        // addHeader appends, so the old value is removed first; otherwise the request would carry
        // two Range values.
        ranged.removeHeader("Range");
        ranged.addHeader("Range", "bytes=-500");
        answer(206, "end");
        assertEquals("end", download(ranged, true));
        // A suffix range is passed on exactly as received.
        assertEquals("bytes=-500", received("GET").getHeaders().get("Range"));
    }

    @Test
    void deleteSendsDelete() throws Exception {
        answer(200, "");

        assertEquals(HttpStatus.OK, hcp.deleteFile("a.txt", url, TOKEN));
        received("DELETE");
    }

    @Test
    void notFoundThrows() {
        answer(404, "");

        // A 404 surfaces as an exception thrown from deleteFile rather than as a returned status.
        assertThrows(HttpClientErrorException.NotFound.class, () -> hcp.deleteFile("a.txt", url, TOKEN));
    }
}
