package app.ui;

import java.util.List;

/**
 * Receives the lifecycle events of one search: start, result, error, retry and finish.
 */
public interface SearchCallback {

  void onResult(String query, String keyword, List list);

  void onRetry();

  void onStart();

  void onFinish();

  void onError(String error);
}
