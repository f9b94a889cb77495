package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.util.Log;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 인증서를 저장하는 클래스입니다.
 */
class CertificateStore {
    private Context context;
    private static final String LABEL = "DalroNiaFingerprint";

    /**
     * CertificateStore 생성자입니다.
     *
     * @param context 어플리케이션 환경 정보
     */
    CertificateStore(Context context) {
        this.context = context;
        String applicationPath = context.getApplicationInfo().dataDir;
        makeStoreDir(applicationPath);
    }

    /**
     * 인증서를 저장하기 위한 폴더를 생성하는 메소드입니다
     *
     * @param dirPath 저장 경로
     */
    private void makeStoreDir(String dirPath) {
        String storePath = dirPath + "/" + LABEL;
        File dir = new File(storePath);

        //기존에 디렉토리가 있다면 만들지 않는다.
        if (dir.exists() && dir.isDirectory()) {
            return;
        }

        //디렉토리를 생성한다.
        if (!dir.mkdir()) {
            Log.v("test", "인증서 저장소 폴더 생성 실패..??");
        }
    }

    /**
     * 특정 App 에만 설치되어 있는 인증서를 리턴하는 함수
     *
     * @return 지문 인증서 저장소의 인증서 리스트를 List 형식으로 리턴
     */
    List<KSCertificate> getCertificateList() {
        try {
            Iterable<KSCertificate> certIterator = KSCertificateLoader.getCertificateListfromAppWithGpki(context, LABEL);
            Vector<KSCertificate> certListVector = KSCertificateLoader.IterableToVector(certIterator);
            return KSCertificateLoader.FilterByExpiredTime(certListVector);
        } catch (KSException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode, e.errorCode);
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new KoscomFingerprintAuthException("인증서 목록 추출중에 파일입출력 문제가 발생했습니다", 0);
        }
    }

    /**
     * 특정 App에 인증서를 설치하는 메서드
     *
     * @param certificate 인증서 객체
     * @param oldPassword 기존 패스워드
     * @param newPassword 새 패스워드
     */
    void addCertificate(KSCertificate certificate, SecureData oldPassword, SecureData newPassword) {
        try {
            saveCertificateInApp(certificate);
            KSCertificate certificate1 = findCertificate(certificate);
            changePwd(certificate1, oldPassword, newPassword);
        } catch (IOException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("지문 인증서의 패스워드 변경에 실패했습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_CHANGEPWD_IN_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_CHANGEPWD_IN_APP.getErrorCode());
        } catch (KSException e2) {
            throw new KoscomFingerprintAuthException("앱 내부에서 인증서 목록을 만드는데 실패했습니다 : " + e2.errorCode, e2.errorCode);
        }
    }

    /**
     * 인증서를 앱 내부에 저장하는 함수
     *
     * @param certificate 추가 할 인증서 객체
     * @throws IOException
     */
    private void saveCertificateInApp(KSCertificate certificate) throws IOException {
        boolean result = KSCertificateManager.saveCertAndKeytoApp(LABEL, certificate.getCertByteArray(), certificate.getKeyByteArray(), context);

        if (!result) {
            throw new KoscomFingerprintAuthException("saveCertAndKey : 인증서와 비밀키 저장에 실패했습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.getErrorCode());
        }
    }

    /**
     * 목록에서 원하는 인증서 찾기
     * @param certificate dn 정보를 알 수 있는 인증서 객체
     * @return dn 값을 비교하여 찾아온 인증서
     * @throws IOException
     */
    private KSCertificate findCertificate(KSCertificate certificate) throws KSException, IOException {
        Iterable<KSCertificate> tempCertListIterator = KSCertificateLoader.getCertificateListfromAppWithGpki(context, LABEL);//인증서 목록 추출
        for (KSCertificate certificateInList : tempCertListIterator) {
            if(certificateInList.getSubjectDn().equals(certificate.getSubjectDn()))
                return certificateInList;
        }
        throw new KoscomFingerprintAuthException("saveCertAndKey : 앱 내부에서 인증서와 비밀키 가져오기에 실패했습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.name(), FingerprintCertManager.ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.getErrorCode());
    }

    /**
     * 인증서의 패스워드를 바꾸는 함수
     * - 지문으로 인증서를 추가할때 사용됨. 실패하면 인증서를 삭제한다.
     *
     * @param certificate 패스워드를 바꿀 인증서 객체
     * @param oldPassword 기존 비밀번호
     * @param newPassword 새 비밀번호
     */
    private void changePwd(KSCertificate certificate, SecureData oldPassword, SecureData newPassword) {
        int result = KSCertificateManager.changePwd(certificate, oldPassword, newPassword);
        if (result < 0) {
            deleteCertificate(certificate);
            throw new KoscomFingerprintAuthException("인증서와 비밀키 저장 후 패스워드 변경에 실패했습니다 : " + result, result);
        }
    }

    /**
     * 인증서를 삭제하는 함수
     * @param certificate 삭제할 인증서
     */
    void deleteCertificate(KSCertificate certificate) {
        KSCertificateManager.deleteCert(certificate);
    }

}
