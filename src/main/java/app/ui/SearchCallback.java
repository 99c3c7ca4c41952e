package app.ui;

import java.util.List;

/**
 * The help screens' side of SupportFormPresenter: a filled form's result, the topics to load for an
 * id (onError), the request-sent dialog's OK (onRetry), the flow's end (onFinish) and closing help
 * when there is nothing to show (closeHelp).
 */
public interface SearchCallback {

  void onResult(String query, String keyword, List list);

  void onRetry();

  void closeHelp();

  void onFinish();

  void onError(String error);
}
