// Stand-in for the sign-in service (not rebuilt): the outcome of a completed sign-in step.
package signinapi;

public final class CompletionResult extends ResultParcel {
    public CompletionResult(int statusCode) {
        super(statusCode);
    }

    public static final Creator<CompletionResult> CREATOR = creator(CompletionResult::new, CompletionResult[]::new);
}
