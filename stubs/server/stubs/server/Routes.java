package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The stand-in server's answers, by path; each is computed from the request. */
final class Routes {

    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    Answer answer(String path, Map<String, String> params, byte[] body) {
        return new Answer(404, "application/json", "{\"code\":404,\"msg\":\"no such path: " + path + "\"}");
    }
}
