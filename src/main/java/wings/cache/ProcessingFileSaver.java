/*
 * Saves one downloaded part as an archive, unpacks it into FileCache.folderPath and renames the
 * unpacked entry to the part's path, then advances the shared part sequence. Like the plain saver,
 * it works through FileCache static state and chains the next part through runPart, so parts
 * proceed one after another.
 */
package wings.cache;

import android.util.Log;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;

import java.io.FileOutputStream;
import java.io.InputStream;

import app.net.NetworkUtil;
import wings.net.http.StreamRequest;

/**
 * 압축파일 저장 
 */
class ProcessingFileSaver extends StreamRequest<Void> {
	@Override
	public boolean acceptResult(InputStream stream) {

		try {

			// 임시 디렉토리명 셋팅
			FileCache.sendEvent(8, FileCache.folderPath + NetworkUtil.decode("") + FileCache.partPrefix + FileCache.currentIndex + MasterItem.xorDecode("") + FileCache.eventLabels[8]);
			FileCache.partPaths.add(FileCache.currentIndex, FileCache.folderPath + NetworkUtil.decode("") + FileCache.partPrefix + FileCache.currentIndex);
			Log.i(MasterItem.xorDecode(""), FileCache.partPaths.get(FileCache.currentIndex));
			FileCache.sendEvent(9, FileCache.eventLabels[9]);

			// 파일이 존재하면 삭제
			if (FileCache.isDir(FileCache.partPaths.get(FileCache.currentIndex))) {
				FileCache.deleteFile(FileCache.partPaths.get(FileCache.currentIndex));
			}

			// 압축파일 저장
			FileOutputStream fos = new FileOutputStream(FileCache.partPaths.get(FileCache.currentIndex) + NetworkUtil.decode(""), false);
			int len;
			byte[] buffer = new byte[1024 * 2];
			while ((len = stream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			// 다 썼으면 스트림을 닫는다.
			stream.close();
			fos.close();

			// 다운로드 된 파트 파일을 해당 임시 경로에 압축해제
			String unzipResult = FileCache.unzipArchive(FileCache.partPaths.get(FileCache.currentIndex) + MasterItem.xorDecode(""), FileCache.folderPath);
			Log.i(NetworkUtil.decode(""), MasterItem.xorDecode("") + FileCache.partPaths.get(FileCache.currentIndex) + NetworkUtil.decode(""));
			Log.i(MasterItem.xorDecode(""), NetworkUtil.decode("") + FileCache.folderPath);
			Log.i(MasterItem.xorDecode(""), NetworkUtil.decode("") + unzipResult);

			// 최종 디렉토리명으로 이름 변경
			FileCache.renameFile(FileCache.folderPath + unzipResult, FileCache.partPaths.get(FileCache.currentIndex));

			// 임시로 받은 zip파일은 삭제
			FileCache.deleteFile(FileCache.partPaths.get(FileCache.currentIndex) + MasterItem.xorDecode(""));

			if (FileCache.loadPages() == 0) {
				// 삭제 대상 리스트에 추가
				FileCache.filesToDelete.add(FileCache.partPaths.get(FileCache.currentIndex));
				FileCache.sendEvent(6, FileCache.eventLabels[6]);
			} else {
				Log.i(NetworkUtil.decode(""), MasterItem.xorDecode(""));
				FileCache.sendEvent(7, FileCache.eventLabels[7]);
			}

			// 다음 파트 실행.
			if (FileCache.currentIndex == FileCache.parts.size() - 1) {
				FileCache.sendEvent(11, null);
				FileCache.currentIndex = 0;
			} else {
				FileCache.runPart(++FileCache.currentIndex);
			}

			return true;

		} catch (Exception e) {

			// Any failure, including one during unpacking, reports code 7 and does not schedule
			// the next part.
			Log.i(NetworkUtil.decode(""), MasterItem.xorDecode(""));
			FileCache.sendEvent(7, FileCache.eventLabels[7]);

		}

		return true;
	}
}
