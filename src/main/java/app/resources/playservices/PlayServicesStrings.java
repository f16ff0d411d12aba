/*
 * Holds one string identifier, assigned in its static block during class initialization.
 */
package app.resources.playservices;

public final class PlayServicesStrings {

    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2131886210;
    }
}
