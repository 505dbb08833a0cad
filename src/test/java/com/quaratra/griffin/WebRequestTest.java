/*
 * Runs PlatformUtils' HTTP calls against local HttpServer instances that answer with a fixed
 * status, body and headers. It covers synchronous requests, asynchronous requests whose results
 * reach the engine only on processAsyncResults, cancellation and file downloads. Every server made
 * here is kept in servers and stopped after each test. Each request received is recorded as one
 * line in requests, so a test can check what was sent.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebRequestTest {
	private final List<HttpServer> servers = new ArrayList<>();
	/**
	 * One line per received request: method, URI, Content-Type header and body, separated by
	 * spaces. It is filled on the server threads, which is why a thread-safe queue is used.
	 */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	@After
	public void stop() {
		// A delay of 0 stops each server at once, without waiting for exchanges still in progress.
		servers.forEach(server -> server.stop(0));
	}

	/** A server answering every request with the status, body and header pairs; returns its url. */
	private String serve(int status, byte[] body, String... headers) throws Exception {
		HttpServer server = Host.serve(exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes()));
			// Headers arrive as name and value pairs, so the loop steps by two. An odd count would
			// run past the end of the array.
			for (int i = 0; i < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			Host.reply(exchange, status, body);
		});
		servers.add(server);
		return Host.url(server, "/api");
	}

	/**
	 * Gzip-compresses the text, using the platform's default charset, for servers that declare
	 * Content-Encoding gzip.
	 */
	private static byte[] gzip(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes());
		}
		return bytes.toByteArray();
	}

	@Test
	public void syncRequestPostsTheFormAndReturnsTheBody() throws Exception {
		Host.start();

		// The form string is sent as a POST body of type application/x-www-form-urlencoded, and
		// the reply body comes back as the result.
		assertEquals("hello", PlatformUtils.webRequestSync(serve(200, "hello".getBytes()), "a=1&b=2"));
		assertEquals("POST /api application/x-www-form-urlencoded a=1&b=2", requests.poll());
	}

	@Test
	public void syncRequestUnpacksGzipAndAnswersEmptyOnFailure() throws Exception {
		Host.start();
		String packed = serve(200, gzip("unpacked"), "Content-Encoding", "gzip");

		// Repeated three times, so every call and not just the first must unpack the gzip body.
		// The failing server likewise must answer empty each time.
		for (int i = 0; i < 3; i++) {
			assertEquals("unpacked", PlatformUtils.webRequestSync(packed, ""));
		}
		String failing = serve(500, "oops".getBytes());
		for (int i = 0; i < 3; i++) {
			assertEquals("", PlatformUtils.webRequestSync(failing, ""));
		}
		// Nothing listens on loopback port 1, so the connection fails and the call still answers
		// the empty string instead of throwing.
		assertEquals("", PlatformUtils.webRequestSync("http://127.0.0.1:1/closed", ""));
	}

	@Test
	public void asyncRequestCallsTheEngineBack() throws Exception {
		Host.start();
		// Waiting on the returned future only completes the request; the engine callbacks arrive
		// when processAsyncResults runs. The x-tc-digest header becomes the checksum, and the last
		// argument is the request id echoed back.
		PlatformUtils.webRequestAsync(serve(200, "done".getBytes(), "x-tc-digest", "abc"), "q=1", 0, 7).get(5, TimeUnit.SECONDS);
		PlatformUtils.webRequestAsync(serve(404, "gone".getBytes()), "q=2", 0, 8).get(5, TimeUnit.SECONDS);
		PlatformUtils.processAsyncResults();

		assertTrue(Host.engine().contains("web doCallback(success=true, body=done, checksum=abc, requestId=7)"));
		assertTrue(Host.engine().contains("web doCallback(success=false, body=, checksum=, requestId=8)"));
	}

	@Test
	public void cancelledAsyncRequestCallsBackUnsuccessful() throws Exception {
		Host.start();
		// The latch holds the slow reply until after the cancel, so the request is still open when
		// it is cancelled. Counting down afterwards lets the handler finish.
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = Host.serve(exchange -> {
			try {
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			Host.reply(exchange, 200, "late".getBytes());
		});
		servers.add(slow);
		// A cancelled request must still produce an unsuccessful callback carrying its id, 9, once
		// results are processed.
		PlatformUtils.cancelAsyncWebRequest(PlatformUtils.webRequestAsync(Host.url(slow, "/"), "", 0, 9));
		PlatformUtils.processAsyncResults();
		answer.countDown();

		assertTrue(Host.engine().contains("web doCallback(success=false, body=, checksum=, requestId=9)"));
	}

	@Test
	public void downloadWritesTheFileAndA404LeavesNone() throws Exception {
		Host.start();
		File target = new File(PlatformUtils.getStorageDir(), "level.dat");
		DownloadResult result = PlatformUtils.downloadUrl(serve(200, "level data".getBytes()), target.getPath());

		assertTrue(result.succeeded);
		assertEquals(200, result.httpStatus);
		assertEquals("level data", new String(Files.readAllBytes(target.toPath())));

		File missing = new File(PlatformUtils.getStorageDir(), "missing.dat");
		result = PlatformUtils.downloadUrl(serve(404, "no".getBytes()), missing.getPath());
		assertFalse(result.succeeded);
		assertEquals(404, result.httpStatus);
		// The failed download must leave no missing.dat behind, which is checked through the entry
		// count of the storage dir.
		assertEquals(2, new File(PlatformUtils.getStorageDir()).list().length);

		// The async download to the same path, this time answered with 200, reports its status
		// code to the engine after processAsyncResults.
		PlatformUtils.downloadUrlAsync(serve(200, "x".getBytes()), missing.getPath(), 0).get(5, TimeUnit.SECONDS);
		PlatformUtils.processAsyncResults();
		assertTrue(Host.engine().contains("download doCallback(success=true, statusCode=200)"));
	}
}
