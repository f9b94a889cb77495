/*
 * Moves files from a download directory under the external root into the app's files directory,
 * then removes the source directory.
 */
package co.kr.braterex.youfirsttab.manager.storage;

import co.kr.braterex.youfirsttab.util2.FileUtils;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

/**
 * 파일 마이그레이션 유틸리티
 */
public class FileMigrator {

    private static final String EMPTY = "";

    /**
     * 원본 디렉토리의 파일을 files/ 디렉토리로 복사한 뒤 원본 디렉토리를 삭제
     */
    public static void migrateDownloadedFiles() {
        File sourceDir = new File(DeviceInfo.externalRoot + PathConstants.decodeString(""));
        // The source directory is deleted after this block even when it does not exist or some
        // copies failed.
        if (sourceDir.exists()) {
            File filesDir = new File(DeviceInfo.getInstance().getFilesPath());
            File[] sourceFiles = sourceDir.listFiles();
            if (sourceFiles != null) {
                for (File sourceFile : sourceFiles) {
                    if (sourceFile.exists()) {
                        File targetFile = new File(filesDir.getAbsolutePath() + File.separator + sourceFile.getName());
                        // A file already present in the target is kept, and the source copy is
                        // dropped along with the directory.
                        if (!targetFile.exists()) {
                            try {
                                // On an IOException the partly written target is deleted, so no
                                // truncated file stays in the files directory.
                                FileUtils.copyFile(sourceFile, targetFile);
                            } catch (IOException e) {
                                // 실패 시 대상 파일 삭제
                                targetFile.delete();
                            }
                        }
                    }
                }
            }
        }

        // 원본 디렉토리 정리
        FileUtils.deleteDirectory(sourceDir);
    }
}
