/*
 * Turns the outcome of a network call into a TokenResponse, with the branch fixed by the kind byte
 * given at construction. Kinds 0 and 1 take an unknown-host or socket exception, report a code
 * through the handler's error reporter and return error response 13. Any other kind takes an HTTP
 * response and checks, in order, the status, an empty body, a header missing its token or
 * signature, and the handler's verifier; each failure reports a code and returns its own error
 * response. A body that passes every check is Base64-decoded and parsed as SessionInfo, and its
 * token, entries and signature are copied into a new TokenResponse with status 2.
 */
package app.core;

import android.text.TextUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class NetworkResponseMapper implements ResponseMapper {
    /**
     * Fixed for the object's lifetime; 0 and 1 expect an exception in apply and every other value
     * expects an HttpResponse.
     */
    public final byte kind;
    public final NetworkHandler handler;

    public NetworkResponseMapper(NetworkHandler networkHandler, byte b) {
        this.kind = b;
        this.handler = networkHandler;
    }

    @Override
    public final Object apply(Object obj) {
        TokenResponse result;
        byte b = this.kind;
        NetworkHandler networkHandler = this.handler;
        // Each case casts obj to the type its kind expects, so a mismatched argument throws
        // ClassCastException before anything is reported.
        switch (b) {
            case 0:
                UnknownHostException unknownHost = (UnknownHostException) obj;
                networkHandler.errorReporter.report(20007);
                return NetworkHandler.errorResponse(13);
            case 1:
                SocketException socketError = (SocketException) obj;
                networkHandler.errorReporter.report(20008);
                return NetworkHandler.errorResponse(13);
            default:
                HttpResponse response = (HttpResponse) obj;
                ErrorReporter errorReporter = networkHandler.errorReporter;
                // Only status 200 leads on to the body; any other status gives error response 7
                // without reading the body.
                if (response.statusCode != 200) {
                    errorReporter.report(20003, new String(ByteArrayUtils.messageBytes(), StandardCharsets.UTF_8));
                    result = NetworkHandler.errorResponse(7);
                } else {
                    try {
                        // This decodes with the platform default charset, while the report message
                        // above is decoded as UTF-8.
                        String str = new String(response.body);
                        // An empty body is reported as 20004 and gives error response 8, the same
                        // result as a header that lacks its token or signature.
                        if (TextUtils.isEmpty(str)) {
                            errorReporter.report(20004);
                            result = NetworkHandler.errorResponse(8);
                        } else {
                            // The true flag is passed straight to the decoder; malformed Base64 or
                            // protobuf data throws and ends in the catch below.
                            SessionInfo sessionInfo = SessionInfo.parseFrom(Base64Decoder.decode(str, true), ProtoRegistry.getDefault());
                            if (!sessionInfo.getHeader().hasToken() || !sessionInfo.getHeader().hasSignature()) {
                                errorReporter.report(20004);
                                result = NetworkHandler.errorResponse(8);
                            } else if (!networkHandler.verifier.verify(sessionInfo)) {
                                errorReporter.report(20006);
                                result = NetworkHandler.errorResponse(12);
                            } else {
                                BaseWrapper responseBuilder = TokenResponse.newBuilder();
                                BaseWrapper requestBuilder = TokenRequest.newBuilder();
                                SessionToken token = sessionInfo.getHeader().getToken();
                                // Every direct write to a builder's instance here follows an
                                // ensureMutable call; keep that pairing when adding fields.
                                requestBuilder.ensureMutable();
                                ((TokenRequest) requestBuilder.instance).setToken(token);
                                List entries = sessionInfo.getEntries();
                                requestBuilder.ensureMutable();
                                ((TokenRequest) requestBuilder.instance).setEntries((ProtoList) entries);
                                // The request is built first because it is stored as a field of
                                // the response.
                                TokenRequest request = (TokenRequest) requestBuilder.build();
                                responseBuilder.ensureMutable();
                                ((TokenResponse) responseBuilder.instance).setRequest(request);
                                ByteData signature = sessionInfo.getHeader().getSignature();
                                responseBuilder.ensureMutable();
                                ((TokenResponse) responseBuilder.instance).setSignature(signature);
                                responseBuilder.ensureMutable();
                                ((TokenResponse) responseBuilder.instance).setStatus(2);
                                result = (TokenResponse) responseBuilder.build();
                            }
                        }
                    } catch (Throwable e) {
                        errorReporter.report(20005, e);
                        result = NetworkHandler.errorResponse(6);
                    }
                }
                return result;
        }
    }
}
