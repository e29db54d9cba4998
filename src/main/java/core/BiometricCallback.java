package core;

/** What a {@link BiometricPrompter} reports back to its screen. */
public interface BiometricCallback {
    void onAuthenticationSuccessful();

    void onAuthenticationFailed();

    void onAuthenticationError();

    void onAuthenticationHelp();

    void onAuthenticationCancelled();

    void onAuthenticationLockout();

    void onDialogDismissed();

    void onDialogCancelled();
}
