/*
 * Keeps a set of downloaded part files in a folder on external storage, loads each part into an
 * in-memory page of records, and answers lookups and searches over those pages. setup must run
 * first: it sets the folder and index paths that the other methods read, fills parts from its
 * arguments, and then either starts a download through downloadPart when needsRebuild finds a
 * missing file or a stale index stamp, or loads each existing part with loadPages. All state is
 * static and shared, and pages, partPaths, parts and currentIndex are kept aligned by part index
 * until clearCacheWith or clearCache empties them together. Progress goes out through postEvent,
 * which queues a StatusRunnable carrying an event code and label on the shared Handler.
 */
package wings.cache;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import co.kr.braterex.youfirsttab.manager.AccountInfo.Decoder;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import wings.codec.DateUtil;
import wings.codec.HangulUtil;
import wings.net.http.HttpClient;

public class FileCache {
    private static String folderName;
    /**
     * Set by setup from the external storage root and folderName; every part path and the index
     * path are built under it.
     */
    static String folderPath;
    private static String indexFileName;
    private static String indexFilePath;
    /**
     * Paths removed by clearCacheWith and clearCache; setup adds each loaded part path and
     * writeIndex adds the index path.
     */
    static ArrayList<String> filesToDelete;
    /**
     * Created in the static initializer with the no-argument constructor, so the class must first
     * be loaded on a thread that has a Looper.
     */
    static Handler handler;
    static DownloadStatusListener listener;
    static String partPrefix;
    /**
     * Part being processed: loadPages reads partPaths and writes pages at this index, and isReady
     * checks only the pages below it.
     */
    static int currentIndex;
    static ArrayList<String> partPaths;
    static ArrayList<String> parts;
    /**
     * One record list per part, in part order; searchPages, findPage and findPageByKey pick a list
     * by their last argument.
     */
    private static ArrayList<ArrayList<Object>> pages;
    public static final int MODE_NONE = 0;

    public static final int RESULT_OK = 0;
    public static final int EVENT_CHECK = 1;
    public static final int EVENT_DELETE_START = 2;
    public static final int EVENT_CLEAR_DONE = 3;
    public static final int EVENT_CLEAR_FAILED = 4;
    public static final int EVENT_READ_START = 5;
    public static final int EVENT_ITEM_READY = 6;
    public static final int EVENT_PARSE_FAILED = 7;
    public static final int EVENT_ALL_DONE = 8;
    public static final int EVENT_FINISHED = 9;
    public static final int EVENT_ALL_DONE_VALUE = 10;
    public static final int EVENT_COMPLETE = 11;

    /**
     * These share the values 1 and 2 with EVENT_CHECK and EVENT_DELETE_START, so an int code alone
     * does not tell them apart.
     */
    public static final int EVENT_UNZIP = 1;
    public static final int EVENT_CLEAR_START = 2;
    /**
     * Twelve labels indexed by the event code posted with them, as in postEvent(6,
     * eventLabels[6]).
     */
    public static String[] eventLabels;
    static DownloadStatusListener defaultListener;

    static {
        FileCache.indexFileName = Decoder.decode("");
        FileCache.partPrefix = FavoriteStock.decode("");
        FileCache.partPaths = new ArrayList<String>();
        FileCache.parts = new ArrayList<String>();
        FileCache.pages = new ArrayList<ArrayList<Object>>();
        FileCache.filesToDelete = new ArrayList<String>();
        FileCache.handler = new Handler();
        FileCache.eventLabels = new String[] { FavoriteStock.decode(""), Decoder.decode(""),
                FavoriteStock.decode(""), Decoder.decode(""),
                FavoriteStock.decode(""), Decoder.decode(""),
                FavoriteStock.decode(""), Decoder.decode(""),
                FavoriteStock.decode(""), Decoder.decode(""),
                FavoriteStock.decode(""), Decoder.decode("") };
        FileCache.defaultListener = new StatusReporter();
    }

    /**
     * The varargs are the part sources, kept in parts in order; each must be at least three
     * characters long because downloadPart reads its last three.
     */
    public static void setup(final DownloadStatusListener listener, final String folderName, final String... array) {
        FileCache.listener = listener;
        FileCache.folderName = folderName;
        FileCache.folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Decoder.decode("") + FileCache.folderName;
        FileCache.indexFilePath = String.valueOf(FileCache.folderPath) + FavoriteStock.decode("") + FileCache.indexFileName;
        if (!isDir(FileCache.folderPath)) {
            makeDir(FileCache.folderPath);
        }
        FileCache.parts.clear();
        for (int i = 0; i < array.length; ++i) {
            FileCache.parts.add(i, array[i]);
        }
        // If anything is missing or stale, only the part at currentIndex is downloaded and the
        // loading loop is skipped; runPart gives package code the same entry point for any index.
        if (needsRebuild()) {
            downloadPart(FileCache.currentIndex);
            return;
        }
        for (int j = 0; j < FileCache.parts.size(); ++j) {
            // Part j lives at folderPath, a decoded string, partPrefix and j, the same name
            // needsRebuild checks; with three parts the suffixes are 0, 1 and 2.
            FileCache.partPaths.add(j, String.valueOf(FileCache.folderPath) + Decoder.decode("") + FileCache.partPrefix + j);
            FileCache.currentIndex = j;
            // loadPages also returns 0 when the file is absent, adding no page, so such a part
            // still counts as loaded and is queued for deletion.
            if (loadPages() == 0) {
                FileCache.filesToDelete.add(FileCache.partPaths.get(j));
                postEvent(6, FileCache.eventLabels[6]);
                // Event 11 goes out only after the last part loads; a failure breaks out earlier,
                // so it is not posted in that case.
                if (j == FileCache.parts.size() - 1) {
                    postEvent(11, null);
                }
            }
            else {
                Log.i(FavoriteStock.decode(""), Decoder.decode(""));
                // A read failure posts event 7 and stops, leaving later parts unloaded and
                // currentIndex on the failing part.
                postEvent(7, FileCache.eventLabels[7]);
                break;
            }
        }
    }

    private static void downloadPart(final int n) {
        // The last three characters are compared case-insensitively with two decoded suffixes; a
        // name matching neither is ignored, and one shorter than three characters throws
        // StringIndexOutOfBoundsException.
        if (FileCache.parts.get(n).substring(FileCache.parts.get(n).length() - 3, FileCache.parts.get(n).length()).equalsIgnoreCase(FavoriteStock.decode(""))) {
            downloadZip(FileCache.parts.get(n));
        }
        else if (FileCache.parts.get(n).substring(FileCache.parts.get(n).length() - 3, FileCache.parts.get(n).length()).equalsIgnoreCase(Decoder.decode(""))) {
            downloadText(FileCache.parts.get(n));
        }
    }

    /**
     * Differs from downloadText only in the callback object sent with the URL.
     */
    private static void downloadZip(final String url) {
        HttpClient.getRequest(url, new PlainFileSaver());
    }

    /**
     * These package-level wrappers let other classes in wings.cache reach the private
     * downloadPart, unzip, postEvent and fileExists.
     */
    static void runPart(final int n) {
        downloadPart(n);
    }

    static String unzipArchive(final String zipPath, final String destDir) throws Exception {
        return unzip(zipPath, destDir);
    }

    static void sendEvent(final int n, final String s) {
        postEvent(n, s);
    }

    static boolean pathExists(final String s) {
        return fileExists(s);
    }

    private static void downloadText(final String url) {
        HttpClient.getRequest(url, new ProcessingFileSaver());
    }

    /**
     * Extracts every entry of the zip at s into directory str and returns the first entry's name,
     * or null when the zip is missing, holds no entries, or any step throws.
     */
    private static String unzip(final String s, final String str) throws Exception {
        try {
            final File file = new File(s);
            if (!file.exists()) {
                return null;
            }
            final byte[] array = new byte[1024];
            String canonicalPath = null;
            final String canonicalBase = new File(str).getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/outX from passing a startsWith
            // check against /data/out.
            final String basePrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
            final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
            while (true) {
                final ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                if (canonicalPath == null) {
                    canonicalPath = nextEntry.getName();
                }
                // Every entry must resolve inside the target directory before anything is written.
                final File outFile = new File(String.valueOf(str) + "" + nextEntry.getName());
                final String canonicalPath2 = outFile.getCanonicalPath();
                if (!canonicalPath2.startsWith(basePrefix)) {
                    // Throwing here skips the remaining entries, and the catch turns it into null
                    // while files already written stay on disk.
                    throw new Exception(String.format(FavoriteStock.decode(""), canonicalPath2));
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                int n;
                // Copies the current entry in 1024-byte chunks; read gives -1 at the end of the
                // entry.
                while ((n = zipInputStream.read(array)) > 0) {
                    fileOutputStream.write(array, 0, n);
                }
                fileOutputStream.close();
            }
            zipInputStream.close();
            return canonicalPath;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the part file at partPaths[currentIndex], splits it on a decoded delimiter and groups
     * the fields into records stored in pages at currentIndex. Returns 0 on success or when the
     * file is absent, and 1 on an IOException.
     */
    static int loadPages() {
        postEvent(5, FileCache.eventLabels[5]);
        final ArrayList<Object> list = new ArrayList<Object>();
        try {
            final File file = new File(FileCache.partPaths.get(FileCache.currentIndex));
            if (!file.exists()) {
                return 0;
            }
            final byte[] array = new byte[(int)file.length()];
            final FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(array);
            fileInputStream.close();
            final String s = new String(array, Decoder.decode(""));
            DownloadInfo information = new DownloadInfo();
            // The first delimiter is sought from position 1 and n2 starts at -1, so each field
            // runs from just past the previous delimiter to the next; with delimiters at 4 and 9
            // the fields are s[0,4) and s[5,9). Text after the last delimiter is never read.
            int n = s.indexOf(FavoriteStock.decode(""), 1);
            int i = 0;
            int n2 = -1;
            while (n > 0) {
                final String substring = s.substring(n2 + 1, n);
                // Field position i % 122 picks the setter: positions 0, 1, 3 and 4 fill the
                // record, and the rest are skipped.
                switch (i % 122) {
                    case 0: {
                        information.setFileName(substring);
                        break;
                    }
                    case 1: {
                        information.setUrl(substring);
                        break;
                    }
                    case 3: {
                        information.setSavePath(substring);
                        break;
                    }
                    case 4: {
                        information.setBaseDir(substring);
                        break;
                    }
                }
                final int n3 = n;
                final int n4 = n + 1;
                // A record is added at position 7, that is when i is 7, 129, 251 and so on; the
                // next record then takes fields 122, 123, 125 and 126.
                if (i % 122 == 7) {
                    list.add(information);
                    information = new DownloadInfo();
                }
                ++i;
                // The loop ends when indexOf returns -1.
                n = s.indexOf(Decoder.decode(""), n4);
                n2 = n3;
            }
            // add inserts at currentIndex, which must not exceed pages.size(); otherwise it throws
            // IndexOutOfBoundsException, which the IOException catch does not handle.
            FileCache.pages.add(FileCache.currentIndex, list);
        }
        catch (IOException ex) {
            return 1;
        }
        return 0;
    }

    private static void postEvent(final int n, final String s) {
        // Each event runs no sooner than 500 ms later on the Handler's thread, always after this
        // call returns, and events with the same delay run in posting order.
        FileCache.handler.postDelayed(new StatusRunnable(n, s), 500L);
    }

    /**
     * Returns 0 when the path is absent or deleted and 1 when deletion fails or throws, so callers
     * cannot tell absence from deletion.
     */
    public static int deleteFile(final String str) {
        final File file = new File(str);
        if (!file.exists()) {
            return 0;
        }
        try {
            if (file.delete()) {
                Log.i(Decoder.decode(""), String.valueOf(str) + FavoriteStock.decode(""));
                return 0;
            }
            return 1;
        }
        catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Returns 0 when pages is non-empty and every list below currentIndex is non-null and
     * non-empty, else 1; with currentIndex 2 only pages 0 and 1 are checked.
     */
    public static int isReady() {
        if (FileCache.pages != null && FileCache.pages.size() > 0) {
            for (int i = 0; i < FileCache.currentIndex; ++i) {
                if (FileCache.pages.get(i) == null) {
                    return 1;
                }
                if (FileCache.pages.get(i).size() == 0) {
                    return 1;
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * Returns 0 if the directory exists or mkdirs creates it with its parents, and 1 otherwise,
     * including when a regular file holds the path.
     */
    public static int makeDir(final String pathname) {
        final File file = new File(pathname);
        if (!file.isDirectory() && !file.mkdirs()) {
            return 1;
        }
        return 0;
    }

    private static boolean fileExists(final String s) {
        return new File(s).exists();
    }

    public static boolean isDir(final String pathname) {
        return new File(pathname).isDirectory();
    }

    /**
     * Same deletion as clearCacheWith, but it neither sets the listener nor posts a result event;
     * a missing folder returns 0 with nothing cleared.
     */
    private static int clearCache() {
        postEvent(2, FileCache.eventLabels[2]);
        if (!isDir(FileCache.folderPath)) {
            return 0;
        }
        try {
            for (final String s : FileCache.filesToDelete) {
                if (deleteFile(s) == 1) {
                    Log.i(FavoriteStock.decode(""), Decoder.decode("") + s + FavoriteStock.decode(""));
                    return 1;
                }
            }
            // State is reset only after every listed file is gone, so a later setup starts at
            // index 0 with empty lists.
            FileCache.pages.clear();
            FileCache.partPaths.clear();
            FileCache.parts.clear();
            FileCache.filesToDelete.clear();
            FileCache.currentIndex = 0;
            return 0;
        }
        catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Only mode n == 0 collects records from page n2, and other modes give an empty list; null
     * means isReady failed. A blank query matches nothing, since n3 stays 0.
     */
    public static ArrayList<Object> searchPages(final String s, final int n, final int n2) {
        final ArrayList<Object> list = new ArrayList<Object>();
        final String trim = s.trim();
        final boolean[] charsInSet = HangulUtil.charsInSet(trim);
        if (isReady() == 0) {
            final int size = FileCache.pages.get(n2).size();
            for (int i = 0; i < size; ++i) {
                if (n == 0) {
                    final Object value = FileCache.pages.get(n2).get(i);
                    int n3 = 0;
                    if (trim != null && !trim.trim().equals("")) {
                        final DownloadInfo information = (DownloadInfo)value;
                        final String decomposeSelected = HangulUtil.decomposeSelected(information.getBaseDir(), charsInSet);
                        int n4;
                        // The decomposed base dir is lower-cased and then upper-cased while the
                        // query keeps its case, so a mixed-case query such as Ab matches neither
                        // form.
                        if (decomposeSelected.toLowerCase().indexOf(trim) >= 0) {
                            n4 = 1;
                        }
                        else {
                            n4 = n3;
                            if (decomposeSelected.toUpperCase().indexOf(trim) >= 0) {
                                n4 = 1;
                            }
                        }
                        n3 = n4;
                        if (n4 == 0) {
                            // Reached only when the base dir did not match; the save path must
                            // contain the upper-cased query.
                            n3 = (information.getSavePath().contains(trim.toUpperCase()) ? 1 : 0);
                        }
                    }
                    if (n3 != 0) {
                        list.add(value);
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Modes 0, 1 and 2 all return the stored list for part n itself, not a copy; any other mode
     * returns null.
     */
    public static ArrayList<Object> getPageList(final int i, final int n) {
        if (isReady() == 1) {
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
            return null;
        }
        // n is bounded by parts, so a page must exist for each part for get(n) to succeed.
        if (n > FileCache.parts.size() - 1) {
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
            return null;
        }
        if (i == 0) {
            return FileCache.pages.get(n);
        }
        if (i == 1) {
            return FileCache.pages.get(n);
        }
        if (i == 2) {
            return FileCache.pages.get(n);
        }
        return null;
    }

    /**
     * Returns 0 only when File.renameTo reports success; a false result or an exception gives 1.
     */
    public static int renameFile(final String pathname, final String pathname2) {
        final File file = new File(pathname);
        final File dest = new File(pathname2);
        try {
            if (!file.renameTo(dest)) {
                return 1;
            }
        }
        catch (Exception ex) {
            return 1;
        }
        return 0;
    }

    /**
     * Scans page n2 in order for the first record whose save path equals s exactly; returns null
     * when not ready, not found, or n is not 0.
     */
    public static Object findPage(final String s, final int n, final int n2) {
        if (isReady() == 1) {
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
            return null;
        }
        if (n == 0) {
            for (int size = FileCache.pages.get(n2).size(), i = 0; i < size; ++i) {
                final Object value = FileCache.pages.get(n2).get(i);
                if (s.compareTo(((DownloadInfo)value).getSavePath()) == 0) {
                    return value;
                }
            }
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
        }
        return null;
    }

    /**
     * Posts event 2, then deletes the listed files; the first failure posts event 4 and returns 1,
     * leaving later files and all lists intact. Success posts event 3, empties the lists and
     * resets currentIndex, and a missing folder returns 0 after only event 2.
     */
    public static int clearCacheWith(final DownloadStatusListener listener) {
        FileCache.listener = listener;
        postEvent(2, FileCache.eventLabels[2]);
        if (!isDir(FileCache.folderPath)) {
            return 0;
        }
        try {
            for (final String s : FileCache.filesToDelete) {
                if (deleteFile(s) == 1) {
                    Log.i(FavoriteStock.decode(""), Decoder.decode("") + s + FavoriteStock.decode(""));
                    postEvent(4, FileCache.eventLabels[4]);
                    return 1;
                }
            }
            postEvent(3, FileCache.eventLabels[3]);
            FileCache.pages.clear();
            FileCache.partPaths.clear();
            FileCache.parts.clear();
            FileCache.filesToDelete.clear();
            FileCache.currentIndex = 0;
            return 0;
        }
        catch (Exception ex) {
            postEvent(4, FileCache.eventLabels[4]);
            return 1;
        }
    }

    /**
     * Writes today's stamp as one line to the index file and queues that file for deletion;
     * needsRebuild compares the line with todayStamp through readIndex.
     */
    public static int writeIndex() {
        try {
            // deleteFile runs only when the index path is a directory; an existing regular file is
            // just overwritten by FileWriter.
            if (isDir(FileCache.indexFilePath)) {
                deleteFile(FileCache.indexFilePath);
            }
            final BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(FileCache.indexFilePath));
            bufferedWriter.write(DateUtil.formatDateOffset("", 0));
            bufferedWriter.newLine();
            bufferedWriter.close();
            Log.i(FavoriteStock.decode(""), Decoder.decode("") + DateUtil.formatDateOffset("", 0));
            FileCache.filesToDelete.add(FileCache.indexFilePath);
            return 0;
        }
        catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Same scan as findPage, matched on the file name instead of the save path.
     */
    public static Object findPageByKey(final String s, final int n, final int n2) {
        if (isReady() == 1) {
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
            return null;
        }
        if (n == 0) {
            for (int size = FileCache.pages.get(n2).size(), i = 0; i < size; ++i) {
                final Object value = FileCache.pages.get(n2).get(i);
                if (s.compareTo(((DownloadInfo)value).getFileName()) == 0) {
                    return value;
                }
            }
            Log.i(FavoriteStock.decode(""), Decoder.decode(""));
        }
        return null;
    }

    /**
     * Returns the first line of the index file, null when the folder or file is missing or the
     * file is empty, and an empty string when reading throws.
     */
    public static String readIndex() {
        final File file = new File(FileCache.folderPath);
        if (!file.isDirectory()) {
            return null;
        }
        if (!new File(FileCache.indexFilePath).exists()) {
            return null;
        }
        String line = "";
        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader(FileCache.indexFilePath));
            line = bufferedReader.readLine();
            bufferedReader.close();
        }
        catch (Exception ex) {
        }
        return line;
    }

    /**
     * True when the folder, any part file or the index file is missing, or when the stored stamp
     * differs from todayStamp and the hour check below passes.
     */
    private static boolean needsRebuild() {
        if (!isDir(FileCache.folderPath)) {
            return true;
        }
        for (int i = 0; i < FileCache.parts.size(); ++i) {
            if (!fileExists(String.valueOf(FileCache.folderPath) + Decoder.decode("") + FileCache.partPrefix + i)) {
                return true;
            }
        }
        if (!fileExists(FileCache.indexFilePath)) {
            return true;
        }
        if (!todayStamp().equals(readIndex())) {
            final Calendar instance = Calendar.getInstance();
            instance.get(11);
            // get(11) is Calendar.HOUR_OF_DAY, which runs from 0 to 23, so the check passes from
            // 8:00 onward; before 8:00 a stale stamp alone does not force a rebuild.
            if (8 <= instance.get(11) && instance.get(11) <= 24) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the same call as writeIndex, so a stamp written today equals this value.
     */
    public static String todayStamp() {
        return DateUtil.formatDateOffset("", 0);
    }
}
