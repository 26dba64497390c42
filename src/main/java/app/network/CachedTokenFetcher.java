/*
 * Obtains a token through a two-request exchange and packages the outcome, success or failure,
 * with timing data for caching. apply runs fetchToken. fetchToken sends a GET to the base URI with
 * the previous error wrapped as the p query parameter and parses that body into a session. It then
 * builds a token request from the session and the first response's certificate key, POSTs it,
 * decodes the second body and hands any token text to tokenSource. parseResponse turns every
 * unsuccessful response into a failure that carries a retry delay from Cache-Control, and
 * createRequest wires the collaborators so both requests target one URL.
 */
package app.network;

import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;

import d.a.errors.ChainedRuntimeException;

import app.model.CertificateKey;
import app.builder.BiFunction;
import app.builder.Consumer;
import app.builder.FlatIterable;
import app.builder.Mapper;
import app.builder.Maybe;
import app.builder.RequestSpec;
import app.builder.Result;
import app.builder.Supplier;
import app.builder.ThrowingFunction;
import app.config.Encryptor;
import app.config.ErrorResponse;
import app.config.SessionBuilder;
import app.config.SessionParser;
import app.config.SessionRequestParser;
import app.net.http.HttpRequest2;
import app.codec.ItemKey;
import app.codec.Pair2;
import app.codec.Pair3;
import app.cache.model.EmptyToken;
import app.cache.model.ExpiringValue;
import app.cache.model.LabelToken;
import app.cache.model.Token;
import app.cache.model.TokenGroup;
import app.cache.model.TypedToken;
import app.cache.model.ValueToken;

import lib.data.text.Payload;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class CachedTokenFetcher implements Mapper<Maybe<ErrorResponse>, ExpiringValue<Result<ErrorResponse, ProtectionException>>> {
    public final BiFunction<Maybe<CertificateKey>, Pair2, TokenGroup> tokenMapper;
    public final ThrowingFunction<HttpRequest2, RequestSpec, IOException> httpExecutor;
    public final Mapper<TypedToken<TokenGroup>, HttpRequest2> requestExecutor;
    public final Mapper<TokenGroup, TypedToken<TokenGroup>> requestConverter;
    public final Mapper<URL, HttpRequest2> urlExecutor;
    public final ThrowingFunction<Payload, ErrorResponse, ProtectionException> responseDecoder;
    public final Mapper<ItemKey, TypedToken<ItemKey>> tokenWrapper;
    public final ThrowingFunction<Payload, Pair2, ChainedRuntimeException> responseEncoder;
    public final URI baseUri;
    public final Consumer<String> tokenSource;
    public final Supplier<Long> clock;
    /**
     * Base headers for the GET; withDomainHeader adds X-D-Domain for each target host before the
     * request is built.
     */
    public static final Map<String, String> requestHeaders = Pair3.mapOf(
            new AbstractMap.SimpleEntry<>("User-Agent", "Densimeter Axiom Android"),
            new AbstractMap.SimpleEntry<>("X-Densimeter-Axiom", ""));
    /**
     * Same entries as requestHeaders plus Content-Type text/plain, used for the token POST, whose
     * body is the typed token's text.
     */
    public static final Map<String, String> contentHeaders = Pair3.toMap(FlatIterable.concat(
            requestHeaders.entrySet(),
            Collections.singleton(new AbstractMap.SimpleEntry<>("Content-Type", "text/plain"))));
    /**
     * A single shared exception instance, reused as the cause whenever the decoded token fails the
     * freshness check in fetchToken.
     */
    public static final IOException expiredTokenError = new IOException("Returned token already expired");
    /**
     * One second, the fixed delay attached to InternalFailureException when session parsing throws
     * ChainedRuntimeException.
     */
    public static final long timeoutMillis = TimeUnit.SECONDS.toMillis(1L);

    /**
     * Parameter order differs from field order. payloadMapper is not stored but wrapped by
     * Encryptor.create into tokenWrapper, which encodes the previous error for the p query
     * parameter.
     */
    public CachedTokenFetcher(BiFunction<Maybe<CertificateKey>, Pair2, TokenGroup> tokenMapper, Supplier<Long> clock, Mapper<TokenGroup, TypedToken<TokenGroup>> requestConverter, ThrowingFunction<HttpRequest2, RequestSpec, IOException> httpExecutor, ThrowingFunction<Payload, ErrorResponse, ProtectionException> responseDecoder, ThrowingFunction<Payload, Pair2, ChainedRuntimeException> responseEncoder, Mapper<TypedToken<TokenGroup>, HttpRequest2> requestExecutor, Consumer<String> tokenSource, Mapper<URL, HttpRequest2> urlExecutor, Mapper<ItemKey, Payload> payloadMapper, URI baseUri) {
        this.tokenMapper = tokenMapper;
        this.requestConverter = requestConverter;
        this.httpExecutor = httpExecutor;
        this.responseDecoder = responseDecoder;
        this.responseEncoder = responseEncoder;
        this.clock = clock;
        this.requestExecutor = requestExecutor;
        this.tokenSource = tokenSource;
        this.urlExecutor = urlExecutor;
        this.tokenWrapper = Encryptor.create(payloadMapper);
        this.baseUri = baseUri;
    }

    /**
     * Builds a fetcher whose GET and POST both go to url. GET uses requestHeaders and POST uses
     * contentHeaders, each with the host's X-D-Domain header. Each TokenGroup takes session.first,
     * a label made from session.second and the certificate, and the given emptyToken.
     */
    public static Mapper<Maybe<ErrorResponse>, ExpiringValue<Result<ErrorResponse, ProtectionException>>> createRequest(ThrowingFunction<HttpRequest2, RequestSpec, IOException> httpExecutor, URL url, BiFunction<ValueToken, Maybe<CertificateKey>, LabelToken> labelFactory, Mapper<ItemKey, Payload> payloadMapper, Supplier<Long> clock, Consumer<String> tokenSource, Maybe<EmptyToken> emptyToken) {
        Mapper<URL, HttpRequest2> getRequest = new Mapper<URL, HttpRequest2>() {
            public HttpRequest2 apply(URL target) {
                return HttpRequest2.get(target, CachedTokenFetcher.withDomainHeader(CachedTokenFetcher.requestHeaders, target));
            }
        };
        final BiFunction<URL, TypedToken<TokenGroup>, HttpRequest2> postRequest = new BiFunction<URL, TypedToken<TokenGroup>, HttpRequest2>() {
            public HttpRequest2 apply(URL target, TypedToken<TokenGroup> token) {
                return HttpRequest2.post(target, CachedTokenFetcher.withDomainHeader(CachedTokenFetcher.contentHeaders, target), token.text);
            }
        };
        BiFunction<Maybe<CertificateKey>, Pair2, TokenGroup> tokenMapper = new BiFunction<Maybe<CertificateKey>, Pair2, TokenGroup>() {
            public TokenGroup apply(Maybe<CertificateKey> certificate, Pair2 session) {
                return new TokenGroup(session.first, labelFactory.apply(session.second, certificate), emptyToken);
            }
        };
        Mapper<TokenGroup, TypedToken<TokenGroup>> requestConverter = Encryptor.create(SessionBuilder::buildSession);
        ThrowingFunction<Payload, ErrorResponse, ProtectionException> responseDecoder = SessionParser::parseSession;
        ThrowingFunction<Payload, Pair2, ChainedRuntimeException> responseEncoder = SessionRequestParser::parseRequest;
        Mapper<TypedToken<TokenGroup>, HttpRequest2> requestExecutor = new Mapper<TypedToken<TokenGroup>, HttpRequest2>() {
            public HttpRequest2 apply(TypedToken<TokenGroup> token) {
                return postRequest.apply(url, token);
            }
        };
        // URL.toURI throws a checked URISyntaxException for URLs that are not valid URIs. It is
        // wrapped in RuntimeException, while runtime exceptions are rethrown unchanged.
        URI baseUri;
        try {
            baseUri = url.toURI();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return new CachedTokenFetcher(tokenMapper, clock, requestConverter, httpExecutor, responseDecoder, responseEncoder, requestExecutor, tokenSource, getRequest, payloadMapper, baseUri);
    }

    /**
     * Case-sensitive prefix test, so a directive written as Max-Age=60 or with leading whitespace
     * is not matched.
     */
    public static Boolean isMaxAgeHeader(String value) {
        return value.startsWith("max-age=");
    }

    /**
     * guardMapper runs fetchToken, limited to ProtectionException. A successful ExpiringValue is
     * rewrapped with the same createdAt and lifetimeMillis around Result.wrap, and recover turns a
     * ProtectionException into a value holding Result.err.
     */
    @Override
    public final ExpiringValue<Result<ErrorResponse, ProtectionException>> apply(Maybe<ErrorResponse> previousError) {
        return (ExpiringValue<Result<ErrorResponse, ProtectionException>>) ((Result) RequestSpec.guardMapper((Maybe<ErrorResponse> parsedPreviousError) -> fetchToken(parsedPreviousError), ProtectionException.class).apply(previousError))
                .map(new Mapper<ExpiringValue<ErrorResponse>, ExpiringValue<Result<ErrorResponse, ProtectionException>>>() {
                    public ExpiringValue<Result<ErrorResponse, ProtectionException>> apply(ExpiringValue<ErrorResponse> value) {
                        return new ExpiringValue(Result.wrap(value.get()), value.createdAt, value.lifetimeMillis);
                    }
                })
                .recover(new Mapper<ProtectionException, ExpiringValue<Result<ErrorResponse, ProtectionException>>>() {
                    public ExpiringValue<Result<ErrorResponse, ProtectionException>> apply(ProtectionException error) {
                        // Passes the exception's a and its b, or 0 when b is empty, in the
                        // positions where the success branch passes createdAt and lifetimeMillis.
                        return new ExpiringValue(Result.err(error), error.a, error.b.orElse(Long.valueOf(0L)).longValue());
                    }
                });
    }

    public final ExpiringValue<ErrorResponse> fetchToken(Maybe<ErrorResponse> previousError) throws ProtectionException {
        String tokenEncoded;
        ErrorResponse parseResponse;
        // Captured before either request, so the lifetime is counted from the start of the
        // exchange rather than from the arrival of the answer.
        Long now = this.clock.get();
        try {
            TypedToken<ItemKey> typedToken = this.tokenWrapper.apply(new ItemKey(previousError));
            // First request: a GET to baseUri whose p parameter is the wrapped previous error.
            // parseResponse throws for an unsuccessful response, so nothing below runs in that
            // case.
            RequestSpec sessionResponse = this.httpExecutor.apply(this.urlExecutor.apply(HttpRequest2.buildUrl(this.baseUri, Collections.<String, String>singletonMap("p", typedToken.text))));
            tokenEncoded = parseResponse(sessionResponse);
            // The first response describes the session used to build the token request.
            Pair2 session = this.responseEncoder.apply(new Payload(tokenEncoded));
            // The certificate key comes from the first response, not the second, and is combined
            // with the parsed session to build the token request.
            TypedToken<TokenGroup> tokenRequest = this.requestConverter.apply(this.tokenMapper.apply(sessionResponse.certificateKey, session));
            RequestSpec tokenResponse = this.httpExecutor.apply(this.requestExecutor.apply(tokenRequest));
            parseResponse = this.responseDecoder.apply(new Payload(parseResponse(tokenResponse)));
            ((Maybe) parseResponse.parsed.map(new Mapper<Token, String>() {
                public String apply(Token token) {
                    return token.text;
                }
            })).ifPresent(this.tokenSource);
            // Lifetime is ttlSeconds converted to milliseconds. For example, now 5000 and
            // ttlSeconds 30 give createdAt 5000 and lifetime 30000, which is then tested against a
            // new clock reading, so time spent on both requests counts against it.
            ExpiringValue<ErrorResponse> expiringValue = new ExpiringValue(parseResponse, now.longValue(), TimeUnit.SECONDS.toMillis(parseResponse.ttlSeconds));
            if (expiringValue.isValidAt(this.clock.get().longValue())) {
                return expiringValue;
            }
            // Reached when isValidAt rejects the current time. It is reported as a network failure
            // with the shared expiredTokenError cause.
            throw new NetworkFailureException(expiredTokenError, this.clock.get().longValue());
        } catch (IOException e) {
            throw new NetworkFailureException(e, this.clock.get().longValue());
        } catch (ChainedRuntimeException e2) {
            throw new InternalFailureException(e2, this.clock.get().longValue(), Maybe.of(Long.valueOf(timeoutMillis)));
        }
    }

    /**
     * Only a successful response yields its body. Any other response raises
     * InternalFailureException whose message includes the status code.
     */
    public final String parseResponse(RequestSpec response) throws InternalFailureException {
        // Any response that is not successful always throws; only a successful one yields its body.
        if (!response.successful) {
            // Retry delay comes from the first max-age directive of Cache-Control, if any.
            Maybe<String> maxAge = Maybe.empty();
            // A missing Cache-Control header is treated as an empty list, and each element is read
            // as one directive string.
            Iterator iterator = ((Iterable) Maybe.ofNullable(response.headers.get("Cache-Control")).orElse(Collections.emptyList())).iterator();
            while (iterator.hasNext()) {
                String value = (String) iterator.next();
                // Stops at the first max-age directive, so later ones are ignored.
                if (isMaxAgeHeader(value)) {
                    maxAge = Maybe.of(value);
                    break;
                }
            }
            // For max-age=120 the text after the first '=' is 120, which parses to 120 and
            // converts to 120000 ms. A value such as max-age=abc leaves the timeout empty instead
            // of throwing.
            Maybe<Long> timeout = maxAge.map(new Mapper<String, String>() {
                public String apply(String directive) {
                    return directive.substring(directive.indexOf(61) + 1);
                }
            }).flatMap(new Mapper<String, Maybe<Long>>() {
                public Maybe<Long> apply(String seconds) {
                    try {
                        return Maybe.of(Long.valueOf(Long.parseLong(seconds)));
                    } catch (NumberFormatException e) {
                        return Maybe.empty();
                    }
                }
            }).map(new Mapper<Long, Long>() {
                public Long apply(Long seconds) {
                    return Long.valueOf(TimeUnit.SECONDS.toMillis(seconds.longValue()));
                }
            });
            // The failure carries the status code in its message, the current time and the
            // optional delay from Cache-Control.
            throw new InternalFailureException(new IOException("Unsuccessful response: " + response.code), this.clock.get().longValue(), timeout);
        }
        return response.body;
    }

    /**
     * Builds a map from the given headers followed by X-D-Domain set to the URL's host, so each
     * target gets its own domain header.
     */
    public static Map<String, String> withDomainHeader(Map<String, String> headers, URL url) {
        return Pair3.toMap(FlatIterable.concat(
                headers.entrySet(),
                Collections.singleton(new AbstractMap.SimpleEntry<>("X-D-Domain", url.getHost()))));
    }
}
