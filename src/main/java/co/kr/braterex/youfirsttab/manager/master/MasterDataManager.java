/*
 * Keeps an in-memory catalogue of master items and derivative products, built from seven cache
 * files in the app's files directory, and refreshes those files from the network when the saved
 * date stamp is stale. load either runs loadSequence, which wipes the maps and files and then
 * chains seven request stages, or parses the existing files on a background thread. Each stage
 * stores its callback in the shared listener field and then sends a request. The save methods
 * write downloaded archives, unzip them, reparse the matching file and report STEP_RESULT_1 or
 * STEP_RESULT_2 to whichever listener the latest stage stored. Lookups and sorted list getters
 * read the maps filled by the parse methods, with itemsByCode as the shared index across all item
 * types.
 */
package co.kr.braterex.youfirsttab.manager.master;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.protocol.proxy.AccountProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.ChannelProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.DefaultPacketSpec;
import co.kr.braterex.youfirsttab.protocol.proxy.LoginPacketSpec;
import co.kr.braterex.youfirsttab.protocol.proxy.MasterListProtocol;
import co.kr.braterex.youfirsttab.protocol.proxy.MasterSecureSyncHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.MasterSyncHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.OrderProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.OrganInfoHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.ProxyPacketSpec;
import co.kr.braterex.youfirsttab.protocol.proxy.QuotePacketSpec;
import co.kr.braterex.youfirsttab.protocol.proxy.RealTimeSiseHandler;
import co.kr.braterex.youfirsttab.protocol.proxy.TradeLayout;
import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import fcl.util.DateStamp;
import wings.codec.StringEscape;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every parsed map and the current stage listener as instance state, so one instance serves
 * both the download sequence and later lookups.
 */
public class MasterDataManager {
    /**
     * Set by each stage method before its request goes out and read by every save method, so a
     * result is always reported to the stage that started most recently; only one stage can be
     * pending at a time.
     */
    private MasterDataListener listener = null;

    /**
     * Step codes passed to MasterDataListener.onResult: in this class 1 follows a successful
     * parse, 2 carries a failure message, 3 and 4 follow the local wipe, and 5, 6, 24, 25, 8, 9
     * and 10 are posted as each stage starts.
     */
    public static final int STEP_RESULT_8         =  8;
    public static final int STEP_RESULT_27        = 27;
    public static final int STEP_RESULT_24        = 24;
    public static final int STEP_RESULT_28        = 28;
    public static final int STEP_RESULT_12        = 12;
    public static final int STEP_RESULT_21        = 21;
    public static final int STEP_RESULT_20        = 20;
    public static final int STEP_RESULT_22        = 22;
    public static final int STEP_RESULT_4         =  4;
    public static final int STEP_RESULT_14        = 14;
    public static final int STEP_RESULT_26        = 26;
    public static final int STEP_RESULT_1         =  1;
    public static final int STEP_RESULT_23        = 23;
    public static final int STEP_RESULT_10        = 10;
    public static final int STEP_RESULT_17        = 17;
    public static final int STEP_RESULT_6         =  6;
    public static final int STEP_RESULT_9         =  9;
    public static final int STEP_RESULT_5         =  5;
    public static final int STEP_RESULT_2         =  2;
    public static final int STEP_RESULT_29        = 29;
    public static final int STEP_RESULT_25        = 25;
    public static final int STEP_RESULT_3         =  3;
    public static final int STEP_RESULT_19        = 19;
    public static final int STEP_RESULT_11        = 11;
    public static final int STEP_RESULT_13        = 13;
    public static final int STEP_RESULT_18        = 18;

    /**
     * Filled by both the first and the second cache file and keyed by the six-character code, so a
     * code present in both keeps whichever row was parsed last.
     */
    private Map<String, MasterItem> investmentItems = new HashMap<>();
    private Map<String, MasterItem> typeItemsP = new HashMap<>();
    private Map<String, MasterItem> typeItemsQ = new HashMap<>();
    private Map<String, MasterItem> typeItemsZ = new HashMap<>();
    private Map<String, MasterItem> typeItemsD = new HashMap<>();
    /**
     * Shared index over every item type; Q and Z items are entered under both of their codes, and
     * a later put with the same key replaces the earlier item.
     */
    private Map<String, MasterItem> itemsByCode = new HashMap<>();

    /**
     * Filled only from the seventh, text-based cache file, keyed by item code; proxyGroups keeps
     * one entry per group code.
     */
    private Map<String, DerivativeInfo> proxyItems = new HashMap<>();
    private Map<String, MarketEventType> proxyGroups = new HashMap<>();

    /**
     * Resolved once at class initialisation, so every cache, backup and flag path below is fixed
     * for the life of the process.
     */
    private static final String dataDirPath = DeviceInfo.getInstance().getFilesPath();

    private static final String flagFilePath = dataDirPath + StringEscape.unscramble("");

    /**
     * Each cache path has a backup path that receives the downloaded archive; the archive is
     * unzipped into dataDirPath and then deleted, and the parser reads the primary path, so the
     * archive must unpack to that file name.
     */
    private static final String firstCachePath = dataDirPath + EventKeys.decode("");
    private static final String firstCacheBackupPath = firstCachePath + StringEscape.unscramble("");

    private static final String secondCachePath = dataDirPath + EventKeys.decode("");
    private static final String secondCacheBackupPath = secondCachePath + StringEscape.unscramble("");

    private static final String thirdCachePath = dataDirPath + EventKeys.decode("");
    private static final String thirdCacheBackupPath = thirdCachePath + StringEscape.unscramble("");

    private static final String fourthCachePath = dataDirPath + EventKeys.decode("");
    private static final String fourthCacheBackupPath = fourthCachePath + StringEscape.unscramble("");

    private static final String fifthCachePath = dataDirPath + EventKeys.decode("");
    private static final String fifthCacheBackupPath = fifthCachePath + StringEscape.unscramble("");

    private static final String sixthCachePath = dataDirPath + EventKeys.decode("");
    private static final String sixthCacheBackupPath = sixthCachePath + StringEscape.unscramble("");

    private static final String seventhCachePath = dataDirPath + EventKeys.decode("");
    private static final String seventhCacheBackupPath = seventhCachePath + StringEscape.unscramble("");

    /**
     * Delegates to the application object instead of holding a static instance, so every caller
     * shares the application's single manager.
     */
    public static MasterDataManager getInstance() {
        return KBApplication.getInstance().getMasterDataManager();
    }

    /**
     * 번호가 붙은 마스터 파일 삭제
     *
     * @return 모두 삭제 성공하면 true, 1개라도 실패하면 false
     */
    public boolean verifyFiles(String name) {
        // Deletes files named firstCachePath followed by 0, 1, 2 and so on, stopping at the first
        // index with no file; with files 0 and 1 present it deletes both, finds no file 2 and
        // returns true unless a delete failed, and a gap in the numbering ends the loop early.
        boolean bSuccess = true;

        int i = 0;

        do {
            File file = new File(firstCachePath + i);
            // The counter is advanced before the delete, which is why the delete uses i - 1 to
            // name the file just checked.
            ++i;

            if (!file.exists()) {
                return bSuccess;
            }

            if (!FileUtils.deleteFile(firstCachePath + (i - 1))) bSuccess = false;

        } while(true);
    }

    /**
     * 파일 첫 줄을 정수로 읽는다. 실패하면 -1
     */
    private int readIntFromFile(String path) {
        // Any problem gives -1: a directory that can't be ensured, a missing file, or a first line
        // that is null (empty file) or not an integer, because parseInt then throws and the catch
        // returns -1.
        if (!FileUtils.ensureDirectory(dataDirPath)) {
            return -1;
        }
        if (!FileUtils.fileExists(path)) {
            return -1;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            reader.close();
            return Integer.parseInt(line);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Overwrites the file rather than appending, and lets an IOException from opening or writing
     * reach the caller.
     */
    private void writeIntToFile(String path, int value) throws IOException {
        FileUtils.ensureDirectory(dataDirPath);
        FileWriter writer = new FileWriter(path, false);
        writer.write(value + EventKeys.decode(""));
        writer.close();
    }

    /**
     * 로컬 파일을 읽어 종목 정보 등록, 읽은 행 수 반환
     */
    public int loadInvestmentFile() {
        // Reads the whole file in one read call into an array sized from file.length(), decodes it
        // with DefaultPacketSpec and takes field index 3 as the row table; a missing file or any
        // exception, including a bad cast or a malformed row, gives 0.
        try {
            File file = new File(firstCachePath);
            if (!file.exists()) return 0;

            byte[] buf = new byte[(int) file.length()];

            FileInputStream in = new FileInputStream(file);
            in.read(buf);
            in.close();

            PacketBuffer packetBuffer = new PacketBuffer(buf);
            NetRequest packet = new NetRequest(packetBuffer);
            List<Object> fields = packet.readFields(new DefaultPacketSpec());

            @SuppressWarnings("unchecked")
            List<List<?>> listTable = (List<List<?>>) fields.get(3);
            // The count is taken before parsing, and parseInvestmentRows adds rows one at a time,
            // so if a later row throws, the earlier rows stay in the maps while the method returns
            // 0.
            int itemCnt = listTable.size();
            parseInvestmentRows(listTable);
            return itemCnt;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 업데이트가 필요하면 다운로드 순서대로 진행하고, 아니면 백그라운드에서 로딩
     */
    public void load(MasterDataListener listener) {
        // The caller's listener is wrapped once here, and that wrapper is what both loading paths
        // report to.
        MasterDataListener wrapped = new LoadListenerWrapper(this, listener);
        // A stale or incomplete cache starts the network download chain; otherwise the existing
        // files are parsed off the calling thread.
        if (this.isUpdateNeeded()) {
            this.loadSequence(wrapped);
        } else {
            this.loadInBackground(wrapped);
        }

    }

    /**
     * 마스터파일 업데이트가 필요한 경우 true 반환
     */
    public boolean isUpdateNeeded() {
        // Returns true when the directory can't be ensured or when any of the first, fifth, third,
        // fourth, seventh or sixth cache files is absent.
        if (!FileUtils.ensureDirectory(dataDirPath)) return true;

        if (!FileUtils.fileExists(firstCachePath)
                || !FileUtils.fileExists(firstCachePath)
                || !FileUtils.fileExists(fifthCachePath)
                || !FileUtils.fileExists(thirdCachePath)
                || !FileUtils.fileExists(fourthCachePath)
                || !FileUtils.fileExists(seventhCachePath)
                || !FileUtils.fileExists(sixthCachePath)) {
            return true;
        }

        // return true : 업데이트 필요 false : 업데이트 불필요
        String currentFlag = this.readFlagValue();
        String savedFlag = this.readFlagFile();

        // A missing flag file gives "" and an empty one gives null, and neither equals the current
        // stamp, so both count as a mismatch.
        if (!currentFlag.equals(savedFlag)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // HOUR_OF_DAY runs 0 to 23, so a mismatch means an update at any hour from 8 onward;
            // for example, at 07:30 this returns false and the old files are used, while at 09:00
            // it returns true.
            if (8 <= hour && hour <= 24) return true;
        }

        return false;
    }

    /**
     * 메모리의 마스터 데이터를 비우고 로컬 마스터 파일을 모두 삭제한다.
     * 모두 삭제 성공하면 true를 반환한다.
     */
    public boolean loadLocal() {
        // The maps are cleared first, so the catalogue is empty even when the deletes below fail.
        this.investmentItems.clear();
        this.typeItemsP.clear();
        this.typeItemsQ.clear();
        this.typeItemsZ.clear();
        this.typeItemsD.clear();
        this.itemsByCode.clear();

        // When the directory can't be ensured, this returns true without deleting anything.
        if (!FileUtils.ensureDirectory(dataDirPath)) return true;

        boolean result = false;
        try {
            boolean isSuccess = true;

            if (!FileUtils.deleteFile(flagFilePath)) isSuccess = false;
            if (!FileUtils.deleteFile(firstCachePath)) isSuccess = false;
            if (!FileUtils.deleteFile(secondCachePath)) isSuccess = false;
            if (!FileUtils.deleteFile(thirdCachePath)) isSuccess = false;
            if (!FileUtils.deleteFile(fourthCachePath)) isSuccess = false;
            if (!FileUtils.deleteFile(fifthCachePath)) isSuccess = false;
            if (!FileUtils.deleteFile(sixthCachePath)) isSuccess = false;
            // result becomes true only when every delete succeeded; isSuccess carries the first
            // seven outcomes, and the seventh-file delete decides whether it is copied into
            // result.
            if (FileUtils.deleteFile(seventhCachePath)) result = isSuccess;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 백그라운드 스레드에서 마스터 데이터를 로딩
     *
     * @param listener
     */
    public void loadInBackground(MasterDataListener listener) {
        // The maps are cleared on the calling thread before the LoadTask thread starts, so lookups
        // made in between see an empty catalogue.
        this.investmentItems.clear();
        this.typeItemsP.clear();
        this.typeItemsQ.clear();
        this.typeItemsZ.clear();
        this.typeItemsD.clear();
        this.itemsByCode.clear();

        (new Thread(new LoadTask(this, listener))).start();
    }

    /**
     * 데이터 업데이트 시작
     *
     * @param listener
     */
    public void loadSequence(MasterDataListener listener) {
        // The wipe outcome is reported as STEP_RESULT_3 or STEP_RESULT_4, but the download chain
        // starts either way.
        if (!this.loadLocal()) {
            this.notifyListener(listener, STEP_RESULT_4, null);
        } else {
            this.notifyListener(listener, STEP_RESULT_3, null);
        }

        // Stages run in the order one, sixth, fourth, fifth, eighth, seven, tenth; each lambda
        // starts the next stage only on STEP_RESULT_1 and forwards any other step to the caller's
        // listener. For example, the STEP_RESULT_5 that loadStageOne posts to its own lambda is
        // passed on as progress, while a STEP_RESULT_2 from a failed save is passed on and ends
        // the chain.
        this.loadStageOne((step, message) -> {
            if (step != STEP_RESULT_1) {
                notifyListener(listener, step, message);
            } else {
                loadSixth((step2, message2) -> {
                    if (step2 != STEP_RESULT_1) {
                        notifyListener(listener, step2, message2);
                    } else {
                        loadFourth((step3, message3) -> {
                            if (step3 != STEP_RESULT_1) {
                                notifyListener(listener, step3, message3);
                            } else {
                                loadFifth((step4, message4) -> {
                                    if (step4 != STEP_RESULT_1) {
                                        notifyListener(listener, step4, message4);
                                    } else {
                                        loadEighth((step5, message5) -> {
                                            if (step5 != STEP_RESULT_1) {
                                                notifyListener(listener, step5, message5);
                                            } else {
                                                loadStageSeven((step6, message6) -> {
                                                    if (step6 != STEP_RESULT_1) {
                                                        notifyListener(listener, step6, message6);
                                                    } else {
                                                        // The last stage gets the caller's listener
                                                        // directly, so its progress and result bypass the
                                                        // chain.
                                                        loadTenth(listener);
                                                    }

                                                });
                                            }

                                        });
                                    }

                                });
                            }

                        });
                    }

                });
            }

        });
    }

    /**
     * Every stage method follows the same order: store the listener, post its start step, then
     * send its request, so the save method that handles the response already sees this stage's
     * listener.
     */
    public void loadStageOne(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_5, null);
        OrderProxy.sendRequest();
    }

    /**
     * Reports STEP_RESULT_8 before the channel request.
     */
    public void loadEighth(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_8, null);
        ChannelProxy.sendChannelRequest();
    }

    /**
     * Reports STEP_RESULT_10 before the real-time request.
     */
    public void loadTenth(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_10, null);
        RealTimeSiseHandler.requestRealTimeSise();
    }

    /**
     * Reports STEP_RESULT_6 before the organ-info request.
     */
    public void loadSixth(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_6, null);
        OrganInfoHandler.requestOrganInfo();
    }

    /**
     * Reports STEP_RESULT_25 before the master-data request.
     */
    public void loadFifth(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_25, null);
        MasterSyncHandler.requestMasterData();
    }

    /**
     * Reports STEP_RESULT_24 before the secure master request.
     */
    public void loadFourth(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_24, null);
        MasterSecureSyncHandler.requestMasterSecure();
    }

    /**
     * Private and reached only through loadSequence's chain; reports STEP_RESULT_9 before the
     * account request.
     */
    private void loadStageSeven(MasterDataListener listener) {
        this.listener = listener;
        this.notifyListener(listener, STEP_RESULT_9, null);
        AccountProxy.sendAccountRequest();
    }

    /**
     * Returns a sorted copy with the group stored under one fixed key moved to index 0; if no
     * group has that key, remove does nothing and a null is inserted at the head.
     */
    public List<MarketEventType> getProxyGroups() {
        List<MarketEventType> list = new ArrayList<>(this.proxyGroups.values());
        Collections.sort(list, new ProxyGroupComparator(this));
        MarketEventType first = this.proxyGroups.get(EventKeys.decode(""));
        list.remove(first);
        list.add(0, first);
        return list;
    }

    public List<DerivativeInfo> getProxyItems() {
        // Returns a new sorted list on each call, so callers can change it without touching the
        // map.
        List<DerivativeInfo> list = new ArrayList<>(this.proxyItems.values());
        Collections.sort(list, new ProxyItemComparator(this));
        return list;
    }

    /**
     * Requires the investment map and all four type maps to be non-empty; the proxy maps and
     * itemsByCode are not checked.
     */
    public boolean isLoaded() {
        return !this.investmentItems.isEmpty() && !this.typeItemsP.isEmpty() && !this.typeItemsQ.isEmpty() && !this.typeItemsZ.isEmpty() && !this.typeItemsD.isEmpty();
    }

    /**
     * third selects the third cache file (Q items) and false selects the fourth (Z items); both
     * are decoded with TradeLayout, and the count returned is the table size, or 0 on a missing
     * file or any exception.
     */
    public int loadTypeQZItems(boolean third) {
        try {
            File file = third ? new File(thirdCachePath) : new File(fourthCachePath);
            if (!file.exists()) {
                return 0;
            }

            byte[] data = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
            PacketBuffer packetBuffer = new PacketBuffer(data);
            NetRequest packet = new NetRequest(packetBuffer);
            List fields = packet.readFields(new TradeLayout());
            List listTable = (List) fields.get(3);
            int rowCount = listTable.size();
            this.parseTypedRows(listTable, third);
            return rowCount;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes the sixth cache file with ProxyPacketSpec into D items and returns the table size,
     * or 0 on a missing file or any exception.
     */
    public int loadSixthFile() {
        try {
            File file = new File(sixthCachePath);
            if (!file.exists()) {
                return 0;
            }

            byte[] data = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
            PacketBuffer packetBuffer = new PacketBuffer(data);
            NetRequest packet = new NetRequest(packetBuffer);
            List fields = packet.readFields(new ProxyPacketSpec());

            List listTable = (List) fields.get(3);
            int rowCount = listTable.size();
            this.parseTypeDRows(listTable);
            return rowCount;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 구분자로 나뉜 텍스트 파일을 읽어 상품 정보와 그룹 정보를 등록, 성공하면 1 반환
     */
    public int loadSeventhFile() {
        // Unlike the packet files, this file is text: the bytes are decoded with a named charset
        // and split on a separator, and the method returns 1 rather than a row count.
        int result = 0;

        try {
            File file = new File(seventhCachePath);
            if (!file.exists()) {
                return 0;
            }

            byte[] data = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
            String text = new String(data, EventKeys.decode(""));
            String[] tokens = text.split(StringEscape.unscramble(""));

            // 한 레코드는 10개 항목
            for(int index = 0; index < tokens.length; index += 10) {
                String itemCode = tokens[index];
                String itemName = tokens[index + 1];
                String groupCode = tokens[index + 2];
                String groupName = tokens[index + 3];
                String extra = tokens[index + 4];
                DerivativeInfo info = new DerivativeInfo(groupCode, groupName, itemCode, itemName, extra);
                MarketEventType group = new MarketEventType(groupCode, groupName);
                // Items with a repeated code overwrite each other, but a group code keeps the name
                // from the first record that carried it.
                this.proxyItems.put(itemCode, info);
                if (!this.proxyGroups.containsKey(groupCode)) {
                    this.proxyGroups.put(groupCode, group);
                }
            }

            result = 1;
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Shared save pattern: report STEP_RESULT_2 for null data, overwrite the backup path with the
     * archive, unzip it into dataDirPath, delete the archive, then reparse and report
     * STEP_RESULT_1 only when the load returns more than 0; if the archive is gone after
     * unzipping, nothing is posted at all.
     */
    public void saveSeventhFile(byte[] data) {
        try {
            if (data == null) {
                this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(seventhCacheBackupPath, false);
            outputStream.write(data);
            outputStream.close();
            FileUtils.unzip(seventhCacheBackupPath, dataDirPath);
            File file = new File(seventhCacheBackupPath);
            if (!file.exists()) {
                return;
            }

            file.delete();
            if (this.loadSeventhFile() > 0) {
                this.notifyListener(this.listener, STEP_RESULT_1, null);
                return;
            }

            this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
        } catch (Exception e) {
            // Any exception, including one thrown by loadSeventhFile on a short final record, is
            // turned into a STEP_RESULT_2 for the current stage listener.
            this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
        }
    }

    /**
     * Same save pattern for the first cache file, with success decided by loadInvestmentFile's row
     * count.
     */
    public void saveInvestmentFile(byte[] data) {
        try {
            if (data == null) {
                this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
            } else {
                FileOutputStream outputStream = new FileOutputStream(firstCacheBackupPath, false);
                outputStream.write(data);
                outputStream.close();
                FileUtils.unzip(firstCacheBackupPath, dataDirPath);
                File file = new File(firstCacheBackupPath);
                if (!file.exists()) {
                    return;
                }

                file.delete();
                if (this.loadInvestmentFile() > 0) {
                    this.notifyListener(this.listener, STEP_RESULT_1, null);
                } else {
                    this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
                }
            }
        } catch (Exception e) {
            this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
        }

    }

    /**
     * Same save pattern for the fifth cache file; success depends on the table row count, not on
     * how many P items were registered.
     */
    public void saveFifthFile(byte[] data) {
        try {
            if (data == null) {
                this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(fifthCacheBackupPath, false);
            outputStream.write(data);
            outputStream.close();
            FileUtils.unzip(fifthCacheBackupPath, dataDirPath);
            File file = new File(fifthCacheBackupPath);
            if (!file.exists()) {
                return;
            }

            file.delete();
            if (this.loadFifthFile() > 0) {
                this.notifyListener(this.listener, STEP_RESULT_1, null);
            } else {
                this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
            }
        } catch (Exception e) {
            this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
        }
    }

    /**
     * third chooses the third cache file and Q items, false chooses the fourth and Z items, and
     * the same flag also selects the error message for null data.
     */
    public void saveTypedFile(byte[] data, boolean third) {
        try {
            if (data == null) {
                String errMsg = third ? StringEscape.unscramble("") : EventKeys.decode("");
                notifyListener(this.listener, STEP_RESULT_2, errMsg);
                return;
            }

            String unzipDest;
            File unzipSource;

            if (third) {
                FileOutputStream outputStream = new FileOutputStream(thirdCacheBackupPath, false);
                outputStream.write(data);
                outputStream.close();
                unzipDest = thirdCacheBackupPath;
                FileUtils.unzip(unzipDest, dataDirPath);
                unzipSource = new File(thirdCacheBackupPath);

            } else {
                FileOutputStream outputStream = new FileOutputStream(fourthCacheBackupPath, false);
                outputStream.write(data);
                outputStream.close();
                unzipDest = fourthCacheBackupPath;
                FileUtils.unzip(unzipDest, dataDirPath);
                unzipSource = new File(fourthCacheBackupPath);
            }

            // Returns without any notification when the archive is missing after unzipping, as in
            // the other save methods.
            if (!unzipSource.exists()) return;
            unzipSource.delete();
            if (this.loadTypeQZItems(third) > 0) {
                notifyListener(this.listener, STEP_RESULT_1, null);
            } else {
                notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
            }

        } catch (Exception e) {
            notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
        }
    }

    /**
     * Same save pattern for the second cache file, reparsed through loadSecondFile.
     */
    public void saveSecondFile(byte[] data) {
        try {
            if (data == null) {
                this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(secondCacheBackupPath, false);
            outputStream.write(data);
            outputStream.close();
            FileUtils.unzip(secondCacheBackupPath, dataDirPath);
            File file = new File(secondCacheBackupPath);
            if (!file.exists()) {
                return;
            }

            file.delete();
            if (this.loadSecondFile() > 0) {
                this.notifyListener(this.listener, STEP_RESULT_1, null);
            } else {
                this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
            }

        } catch (Exception e) {
            this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
        }
    }

    /**
     * Same save pattern for the sixth cache file, reparsed into D items.
     */
    public void saveSixthFile(byte[] data) {
        try {
            if (data == null) {
                this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(sixthCacheBackupPath, false);
            outputStream.write(data);
            outputStream.close();
            FileUtils.unzip(sixthCacheBackupPath, dataDirPath);
            File file = new File(sixthCacheBackupPath);
            if (!file.exists()) {
                return;
            }

            file.delete();
            if (this.loadSixthFile() > 0) {
                this.notifyListener(this.listener, STEP_RESULT_1, null);
            } else {
                this.notifyListener(this.listener, STEP_RESULT_2, EventKeys.decode(""));
            }

        } catch (Exception e) {
            this.notifyListener(this.listener, STEP_RESULT_2, StringEscape.unscramble(""));
        }
    }

    /**
     * Decodes with LoginPacketSpec and returns the size of the whole table, even though
     * parseFifthRows keeps only some of the rows.
     */
    public int loadFifthFile() {
        try {
            File file = new File(fifthCachePath);
            if (!file.exists()) return 0;

            byte[] data = new byte[(int) file.length()];

            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
            PacketBuffer packetBuffer = new PacketBuffer(data);
            NetRequest packet = new NetRequest(packetBuffer);
            List fields = packet.readFields(new LoginPacketSpec());

            List listTable = (List) fields.get(3);
            int rowCount = listTable.size();
            this.parseFifthRows(listTable);
            return rowCount;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes with QuotePacketSpec; its rows go into the same investment map as the first file's,
     * so the second file can replace first-file items with the same code.
     */
    public int loadSecondFile() {
        try {
            File file = new File(secondCachePath);
            if (!file.exists()) {
                return 0;
            }

            byte[] data = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(data);
            inputStream.close();
            PacketBuffer packetBuffer = new PacketBuffer(data);
            NetRequest packet = new NetRequest(packetBuffer);
            List fields = packet.readFields(new QuotePacketSpec());
            List listTable = (List) fields.get(3);
            int rowCount = listTable.size();
            this.parseSecondRows(listTable);
            return rowCount;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes the same DateStamp.format value that readFlagValue returns, followed by a newline, so
     * isUpdateNeeded reports no update until that value changes; write errors are ignored.
     */
    final void writeFlagFile() {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(flagFilePath));
            writer.write(DateStamp.format("", 0));
            writer.newLine();
            writer.close();
        } catch (Exception e) {
        }

    }

    /**
     * Returns "" when the directory or flag file is missing and null when the file is empty; a
     * read error leaves the "" default.
     */
    private String readFlagFile() {
        boolean isDirectory = new File(dataDirPath).isDirectory();
        String value = "";
        if (!isDirectory) {
            return "";
        }
        if (!new File(flagFilePath).exists()) {
            return "";
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(flagFilePath));
            value = reader.readLine();
            reader.close();
        } catch (Exception e) {
        }

        return value;
    }

    private String readFlagValue() {
        return DateStamp.format("", 0);
    }

    /**
     * Column layout: 0 is the code, cut to its first six characters, and 1 is the name; 2 to 8 are
     * flags and type codes; 11 and 12 are numeric codes; 13 is the alert type; 14 and 15 are
     * flags. A code shorter than six characters throws, and loadInvestmentFile then returns 0.
     */
    private void parseInvestmentRows(List<List<?>> rows) {
        for (List<?> row : rows) {
            String name = null;
            String code = ((String) row.get(0)).substring(0, 6);
            name = ((String) row.get(1)).trim();
            boolean isFundamental = StringEscape.unscramble("").equalsIgnoreCase((String) row.get(2));

            String investmentTypeCode = (String) row.get(3);
            String investmentName = (String) row.get(4);

            String typeDisplay = (String) row.get(5);
            boolean isBInvestment = EventKeys.decode("").equals(typeDisplay) || StringEscape.unscramble("").equals(typeDisplay);

            boolean isStockType = EventKeys.decode("").equalsIgnoreCase((String) row.get(6));
            boolean isCInvestment = StringEscape.unscramble("").equals((String) row.get(7));

            String cInvestmentCode = (String) row.get(8);
            boolean isMARK = EventKeys.decode("").equals(cInvestmentCode) || StringEscape.unscramble("").equals(cInvestmentCode);
            boolean isHighlighted = EventKeys.decode("").equals(cInvestmentCode)
                    || StringEscape.unscramble("").equals(cInvestmentCode)
                    || EventKeys.decode("").equals(cInvestmentCode);

            // 4자리면 첫 글자를 떼고 숫자로 변환
            String s0Code = ((String) row.get(11)).trim();
            // A four-character code drops its first character before parsing, and other lengths
            // are parsed whole; for example, "A123" becomes 123, "0050" becomes 50 and "77"
            // becomes 77, while any non-numeric remainder throws NumberFormatException.
            int s0 = s0Code.length() == 4 ? Integer.parseInt(s0Code.substring(1)) : Integer.parseInt(s0Code);

            String s1Code = ((String) row.get(12)).trim();
            int s1 = s1Code.length() == 4 ? Integer.parseInt(s1Code.substring(1)) : Integer.parseInt(s1Code);

            String alertTypeCode = (String) row.get(13);
            // A value matching none of the three compared strings falls through to DANGER, so
            // unknown or blank codes get the strongest level.
            MasterItem.InvestmentAlertType alertType = StringEscape.unscramble("").equals(alertTypeCode)
                            ? MasterItem.InvestmentAlertType.NORMAL
                            : (EventKeys.decode("").equals(alertTypeCode)
                            ? MasterItem.InvestmentAlertType.WARNING
                            : (StringEscape.unscramble("").equals(alertTypeCode)
                            ? MasterItem.InvestmentAlertType.CAUTION
                            : MasterItem.InvestmentAlertType.DANGER));

            boolean isFlagB = EventKeys.decode("").equalsIgnoreCase((String) row.get(14));
            boolean isLast = StringEscape.unscramble("").equalsIgnoreCase((String) row.get(15));

            MasterItem item = new MasterItem(MasterDataType.INVESTMENT_TYPE_A);
            item.setName(name);
            item.setCode(code);
            item.setFlagA(isFundamental);
            item.setSymbol(investmentTypeCode);
            item.setShortName(investmentName);
            item.setFlagH(isBInvestment);
            item.setFlagK(isStockType);
            item.setFlagI(isCInvestment);
            item.setFlagJ(isMARK);
            item.setFlagG(isHighlighted);
            item.setValueOne(s0);
            item.setValueTwo(s1);
            item.setAlertType(alertType);
            item.setFlagC(isFlagB);
            item.setFlagLast(isLast);

            // The display text is built as an optional prefix marker when getText() starts with a
            // given string, then optional highlight and mark markers, then the text with that
            // leading character dropped, so the prefix is not shown twice.
            StringBuilder displayText = new StringBuilder();
            if (item.getText().startsWith(EventKeys.decode(""))) {
                displayText.append(StringEscape.unscramble(""));
            }
            if (item.isHighlighted()) {
                displayText.append(EventKeys.decode(""));
            }
            if (item.isMarked()) {
                displayText.append(StringEscape.unscramble(""));
            }
            if (item.getText().startsWith(EventKeys.decode(""))) {
                displayText.append(item.getText().substring(1));
            } else {
                displayText.append(item.getText());
            }

            item.setDisplayText(displayText.toString());

            // Stored in both the investment map and the shared index under the same six-character
            // code.
            this.investmentItems.put(code, item);
            this.itemsByCode.put(code, item);
        }
    }

    /**
     * Same item shape as the first file but with its own column positions: 0 code, 1 name, 2 and 3
     * numeric codes, 4 alert type, 6 to 9 flags.
     */
    private void parseSecondRows(List<List<?>> rows) {
        for (List<?> row : rows) {
            String code = ((String) row.get(0)).substring(0, 6);
            String name = ((String) row.get(1)).trim();

            String valueOneCode = ((String) row.get(2)).trim();
            // Uses the same four-character rule as the first file: "B045" becomes 45.
            int valueOne = valueOneCode.length() == 4 ? Integer.parseInt(valueOneCode.substring(1)) : Integer.parseInt(valueOneCode);

            String valueTwoCode = ((String) row.get(3)).trim();
            int valueTwo = valueTwoCode.length() == 4 ? Integer.parseInt(valueTwoCode.substring(1)) : Integer.parseInt(valueTwoCode);

            String alertTypeCode = (String) row.get(4);
            MasterItem.InvestmentAlertType alertType = EventKeys.decode("").equals(alertTypeCode) ? MasterItem.InvestmentAlertType.NORMAL
                    : (StringEscape.unscramble("").equals(alertTypeCode) ? MasterItem.InvestmentAlertType.WARNING
                    : (EventKeys.decode("").equals(alertTypeCode) ? MasterItem.InvestmentAlertType.CAUTION : MasterItem.InvestmentAlertType.DANGER));

            boolean flagC = StringEscape.unscramble("").equalsIgnoreCase((String) row.get(6));
            String flagHCode = (String) row.get(7);
            boolean flagH = EventKeys.decode("").equals(flagHCode) || StringEscape.unscramble("").equals(flagHCode);
            boolean flagA = EventKeys.decode("").equalsIgnoreCase((String) row.get(8));
            boolean isLast = StringEscape.unscramble("").equalsIgnoreCase((String) row.get(9));

            MasterItem item = new MasterItem(MasterDataType.INVESTMENT_TYPE_B);
            item.setCode(code);
            item.setName(name);
            item.setValueOne(valueOne);
            item.setValueTwo(valueTwo);
            item.setAlertType(alertType);
            item.setFlagC(flagC);
            item.setFlagH(flagH);
            item.setFlagA(flagA);
            item.setFlagLast(isLast);

            StringBuilder displayText = new StringBuilder();
            // Prefix step: a name starting with either of the first pair of strings copies its
            // first two characters; otherwise a name starting with either of the second pair
            // copies its first character.
            if (!name.startsWith(EventKeys.decode("")) && !name.startsWith(StringEscape.unscramble(""))) {
                if (name.startsWith(EventKeys.decode("")) || name.startsWith(StringEscape.unscramble(""))) {
                    displayText.append(name.substring(0, 1));
                }
            } else {
                displayText.append(name.substring(0, 2));
            }

            if (item.isHighlighted()) {
                displayText.append(EventKeys.decode(""));
            }

            if (item.isMarked()) {
                displayText.append(StringEscape.unscramble(""));
            }

            // Body step mirrors the prefix step, dropping two characters, one character or none,
            // so the characters already copied are not repeated after the markers.
            if (!name.startsWith(EventKeys.decode("")) && !name.startsWith(StringEscape.unscramble(""))) {
                if (!name.startsWith(EventKeys.decode("")) && !name.startsWith(StringEscape.unscramble(""))) {
                    displayText.append(name);
                } else {
                    displayText.append(name.substring(1));
                }
            } else {
                displayText.append(name.substring(2));
            }

            item.setDisplayText(displayText.toString());
            this.investmentItems.put(code, item);
            this.itemsByCode.put(code, item);
        }
    }

    /**
     * Column positions come from MasterListProtocol.Response ordinals, so reordering that enum
     * changes which columns fill alternateCode, code and name.
     */
    private void parseTypedRows(List<List<?>> rows, boolean third) {
        for (List<?> row : rows) {
            String alternateCode = ((String) row.get(MasterListProtocol.Response.CODE.ordinal())).trim();
            String code = ((String) row.get(MasterListProtocol.Response.NAME.ordinal())).trim();
            String name = ((String) row.get(MasterListProtocol.Response.VALUE.ordinal())).trim();

            if (third) {
                MasterDataType type = MasterDataType.TYPE_Q;
                MasterItem item = new MasterItem(type);
                item.setAlternateCode(alternateCode);
                item.setCode(code);
                item.setName(name);
                item.setDisplayText(name);
                // The typed map is keyed by code only, but the shared index gets the item under
                // both codes so either one finds it.
                this.typeItemsQ.put(code, item);
                this.itemsByCode.put(alternateCode, item);
                this.itemsByCode.put(code, item);
            } else {
                MasterDataType type = MasterDataType.TYPE_Z;
                MasterItem item = new MasterItem(type);
                item.setAlternateCode(alternateCode);
                item.setCode(code);
                item.setName(name);
                item.setDisplayText(name);
                this.typeItemsZ.put(code, item);
                this.itemsByCode.put(alternateCode, item);
                this.itemsByCode.put(code, item);
            }
        }
    }

    /**
     * Only rows whose key contains a fixed marker become P items, and the rest are skipped; the
     * method always returns 0, and loadFifthFile does not use the value.
     */
    private int parseFifthRows(List<List<?>> rows) {
        for (List<?> row : rows) {
            String key = ((String) row.get(0)).trim();
            String value = ((String) row.get(1)).trim();
            if (key.contains(EventKeys.decode(""))) {
                MasterDataType type = MasterDataType.TYPE_P;
                MasterItem item = new MasterItem(type);
                item.setCode(key);
                item.setName(value);
                item.setDisplayText(value);
                this.typeItemsP.put(key, item);
                this.itemsByCode.put(key, item);
            }
        }

        return 0;
    }

    /**
     * Every row becomes a D item keyed by its trimmed first column; always returns 0.
     */
    private int parseTypeDRows(List<List<?>> rows) {
        for (List<?> row : rows) {
            String code = ((String) row.get(0)).trim();
            String name = ((String) row.get(1)).trim();
            MasterDataType type = MasterDataType.TYPE_D;
            MasterItem item = new MasterItem(type);
            item.setCode(code);
            item.setName(name);
            item.setDisplayText(name);
            this.typeItemsD.put(code, item);
            this.itemsByCode.put(code, item);
        }

        return 0;
    }

    /**
     * 메인 쓰레드에게 반환값 전달
     *
     * @param target
     * @param step
     * @param message
     */
    final void notifyListener(MasterDataListener target, int step, String message) {
        // Posts to the main handler, so onResult runs later on the main thread; the target is
        // captured at call time, so a listener change after posting does not redirect the result,
        // and a null target is skipped silently.
        MainHandler.getMainHandler().post(() -> {
            if (target != null) {
                target.onResult(step, message);
            }

        });
    }

    /**
     * Never returns null: an unknown key gives a new empty MasterItem, so callers must check its
     * fields rather than test for null.
     */
    public MasterItem findItem(String key) {
        MasterItem item = this.itemsByCode.get(key);
        item = item == null ? new MasterItem() : item;
        return item;
    }

    public DerivativeInfo findProxyItem(String code) {
        // An empty proxy map and an unknown code both give a fresh empty DerivativeInfo.
        if (this.proxyItems.isEmpty()) {
            return new DerivativeInfo();
        }

        DerivativeInfo info = this.proxyItems.get(code);
        info = info == null ? new DerivativeInfo() : info;
        return info;
    }

    public List<MasterItem> getAllItems() {
        // When the investment map is empty, the six packet files are parsed on the calling thread
        // before the list is built; the seventh text file is not loaded here, and if the first and
        // second files give no rows, every call parses again.
        if (this.investmentItems.isEmpty()) {
            this.loadInvestmentFile();
            this.loadSecondFile();
            this.loadTypeQZItems(true);
            this.loadTypeQZItems(false);
            this.loadFifthFile();
            this.loadSixthFile();
        }

        // Returns a sorted copy, so callers can reorder it without affecting the map.
        ArrayList<MasterItem> list = new ArrayList<>(this.investmentItems.values());
        Collections.sort(list, new InvestmentItemComparator(this));
        return list;
    }

    public List<MasterItem> getTypeItemsP() {
        // Each typed getter returns a fresh sorted copy of its map, using a comparator built with
        // this manager.
        ArrayList<MasterItem> list = new ArrayList<>(this.typeItemsP.values());
        Collections.sort(list, new TypeItemsPComparator(this));
        return list;
    }

    public List<MasterItem> getTypeItemsD() {
        ArrayList<MasterItem> list = new ArrayList<>(this.typeItemsD.values());
        Collections.sort(list, new TypeItemsDComparator(this));
        return list;
    }

    public List<MasterItem> getTypeItemsQ() {
        ArrayList<MasterItem> list = new ArrayList<>(this.typeItemsQ.values());
        Collections.sort(list, new TypeItemsQComparator(this));
        return list;
    }

    public List<MasterItem> getTypeItemsZ() {
        ArrayList<MasterItem> list = new ArrayList<>(this.typeItemsZ.values());
        Collections.sort(list, new TypeItemsZComparator(this));
        return list;
    }

    public boolean hasProxyItems() {
        // Becomes true only after loadSeventhFile has added at least one record.
        return !this.proxyItems.isEmpty();
    }

}
