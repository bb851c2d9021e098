/*
 * Posts a fixed body to a LoopbackServer and checks how ServerRequest judges the statusCode
 * element in each reply: which replies pass, which throw ServerResponseException and which throw
 * IOException. The callback given to the constructor counts timeouts. One test calls
 * ServerRequest.triggerTimeout from a second thread while the server holds back its answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerRequestTest {
    private LoopbackServer server;
    private final AtomicInteger timeouts = new AtomicInteger();
    private ServerRequest request;

    @Before
    public void start() throws Exception {
        server = new LoopbackServer();
        // Each timeout the request reports adds one to the counter checked by the timeout test.
        request = new ServerRequest(() -> timeouts.incrementAndGet());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sets the server's answer before executing; the returned sink is not inspected by these
     * tests.
     */
    private StatusRecord post(String answer) throws Exception {
        server.answer = answer;
        StatusRecord sink = new StatusRecord();
        request.execute("<q/>", server.url("/feature"), sink);
        return sink;
    }

    @Test
    public void onlyStatus100OrAnInformationOrWarningTypePasses() throws Exception {
        post("<r><statusCode id=\"100\"/></r>");
        post("<r><statusCode id=\"207\" type=\"WARNING\">partial</statusCode></r>");
        // The types "WARNING" and "information" both pass despite their different case, while id
        // 500 with type "Error" throws.
        post("<r><statusCode id=\"301\" type=\"information\"/></r>");
        assertThrows(ServerResponseException.class,
                () -> post("<r><statusCode id=\"500\" type=\"Error\">boom</statusCode></r>"));
        // The server received exactly the body that was posted.
        assertEquals("<q/>", server.bodies.get(0));
    }

    @Test
    public void aCutAnswerFailsWithItsParseError() {
        // A reply cut off inside an attribute value surfaces as an IOException.
        assertThrows(IOException.class, () -> post("<r><statusCode id=\"10"));
    }

    @Test
    public void aTimeoutClosesTheRequestWithoutReadingAndALaterCallReadsAgain() throws Exception {
        // The handler blocks after counting down arrived, so the timer below fires while execute
        // is still waiting.
        server.hold = new CountDownLatch(1);
        server.answer = "<r><statusCode id=\"500\" type=\"Error\"/></r>";
        // Stands in for the 15 s timer: fires once the request is waiting for its answer.
        Thread timer = new Thread(() -> {
            try {
                server.arrived.await();
                ServerRequest.triggerTimeout(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        timer.start();
        StatusRecord sink = new StatusRecord();
        // The timeout may make execute fail with an IOException; the test accepts either outcome
        // and only checks the counter.
        try {
            request.execute("<q/>", server.url("/feature"), sink);
        } catch (IOException closedByTheTimeout) {
        }
        // Joining first makes the counter final before it is read.
        timer.join();
        assertEquals(1, timeouts.get());
        // Releases the held handler. A fresh post of the same error reply then reaches
        // ServerResponseException, so the request object reads answers again after a timeout.
        server.hold.countDown();
        assertThrows(ServerResponseException.class, () -> post(server.answer));
    }
}
