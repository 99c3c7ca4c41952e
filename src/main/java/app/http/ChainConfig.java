package app.http;

/**
 * Empty type; InterceptorChain carries a ChainConfig as its config.
 */
public interface ChainConfig {
}
