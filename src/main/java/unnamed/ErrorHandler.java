package unnamed;

public interface ErrorHandler
{
    void reportError(final String error_, final int type_);
    void handleException(Exception e_, final boolean handle_);
    void handleThrowable(Throwable t_);
    void reset();
}
