/*
 * Holds the fixed settings of one proxied request for a bank card screen: the url, the proxy, a
 * byte-array ApiRequester and a reusable Matcher. It also has a volatile encoding, retry count and
 * cancel flag that other threads can read and change. Static getters expose the proxy, sink and
 * matcher.
 */
package app.ui;

import activities.BankCardActivity;

import app.search.ApiRequester;

import java.net.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProxyRequest {

	public final BankCardActivity host;
	public volatile String encoding;
	public final Matcher matcher;
	public final Proxy proxy;
	public final ApiRequester sink;
	public final String url;
	public volatile int retries;
	public volatile boolean cancelled;

	// Only the second activity is kept; the first argument is ignored.
	public ProxyRequest(BankCardActivity host, BankCardActivity context, String url, String encoding, Proxy proxy) {
		this.url = url;
		this.encoding = encoding;
		// The matcher starts on an empty input and must be reset onto real text before use.
		this.matcher = ((Pattern) LazyPatterns.secureCookieAttribute.getValue()).matcher("");
		this.proxy = proxy;
		this.sink = new ApiRequester(context, byte[].class);
		this.host = context;
	}

	public static final Proxy getProxy(ProxyRequest instance) {
		return instance.proxy;
	}

	public static final ApiRequester getSink(ProxyRequest instance) {
		return instance.sink;
	}

	public static final Matcher getMatcher(ProxyRequest instance) {
		return instance.matcher;
	}

}
