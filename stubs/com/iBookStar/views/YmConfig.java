/*
 * Stand-in for the iBookStar novel-reader SDK's entry class (com.iBookStar.views.YmConfig), which no
 * registry serves: the reader is outside code, so this only keeps what the app asked of it. The home
 * tab opens the reader (its shelf, or a challenge page by URL) and registers an observer that the
 * SDK tells when the reading task is done; finishTask() is that report.
 */
package com.iBookStar.views;

public final class YmConfig {

    /** Told by the reader when the reading task (the challenge) is done. */
    public interface MNovelTaskObserver {
        void onTaskFinished();
    }

    private static MNovelTaskObserver observer;
    private static String openedPage;

    private YmConfig() {
    }

    /** Opens the reader on its shelf. */
    public static void openReader() {
        openedPage = "";
    }

    /** Opens the reader on the page of a URL (the novel challenge). */
    public static void openReader(String url) {
        openedPage = url;
    }

    public static void setNovelTaskObserver(MNovelTaskObserver taskObserver) {
        observer = taskObserver;
    }

    /** The page the reader was last opened on: "" its shelf, null never opened. */
    public static String openedPage() {
        return openedPage;
    }

    /** The reader's user has done the reading task: the observer is told once, as the SDK tells it. */
    public static void finishTask() {
        MNovelTaskObserver o = observer;
        observer = null;
        if (o != null) o.onTaskFinished();
    }
}
