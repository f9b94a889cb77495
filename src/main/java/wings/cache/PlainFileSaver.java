/*
 * Writes one downloaded part stream straight to a file under FileCache.folderPath, then advances
 * the shared part sequence. It reads and changes FileCache static state (currentIndex, partPaths,
 * parts, filesToDelete), so only one part can be handled at a time. On success it either calls
 * runPart for the next index or, after the last part, sends code 11 and resets the index.
 */
package wings.cache;

import android.util.Log;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;

import java.io.FileOutputStream;
import java.io.InputStream;

import wings.net.http.StreamRequest;

class PlainFileSaver extends StreamRequest<Void> {
	@Override
	public boolean acceptResult(InputStream stream) {

		try {

			// 파일명 지정.
			FileCache.sendEvent(8, FileCache.folderPath + FingerprintCertViewHolder.xorString("") + FileCache.partPrefix + FileCache.currentIndex + AccountData.xorDecode("") + FileCache.eventLabels[8]);
			// add(index, …) inserts rather than replaces, so the later get(currentIndex) calls
			// read this same path.
			FileCache.partPaths.add(FileCache.currentIndex, FileCache.folderPath + FingerprintCertViewHolder.xorString("") + FileCache.partPrefix + FileCache.currentIndex);
			FileCache.sendEvent(9, FileCache.eventLabels[9]);

			// 파일이 존재하면 삭제
			if (FileCache.pathExists(FileCache.partPaths.get(FileCache.currentIndex))) {
				FileCache.deleteFile(FileCache.partPaths.get(FileCache.currentIndex));
			}

			FileOutputStream fos = new FileOutputStream(FileCache.partPaths.get(FileCache.currentIndex), false);
			int len;
			byte[] buffer = new byte[1024 * 2];
			while ((len = stream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			// 다 썼으면 스트림을 닫는다.
			stream.close();
			fos.close();

			Log.i(AccountData.xorDecode(""), FingerprintCertViewHolder.xorString("") + FileCache.partPaths.get(FileCache.currentIndex));

			// A zero result from loadPages marks this part for later deletion and reports code 6;
			// any other result reports code 7.
			if (FileCache.loadPages() == 0) {
				// 삭제 대상 리스트에 추가
				FileCache.filesToDelete.add(FileCache.partPaths.get(FileCache.currentIndex));
				FileCache.sendEvent(6, FileCache.eventLabels[6]);
			} else {
				Log.i(AccountData.xorDecode(""), FingerprintCertViewHolder.xorString(""));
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

			Log.i(AccountData.xorDecode(""), FingerprintCertViewHolder.xorString(""));
			FileCache.sendEvent(7, FileCache.eventLabels[7]);

		}

		return true;
	}
}
