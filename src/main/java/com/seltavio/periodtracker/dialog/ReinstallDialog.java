/*
 * Shows a non-cancelable alert that says a file is damaged and asks the user to reinstall the app,
 * with all text chosen from the device locale. The constructor reads the current locale once and
 * fills five text fields. showErrorDialog sends tracking and crash-log entries, then builds the
 * alert through AppAlertDialogBuilder. The error code it shows depends on whether the app is
 * installed on external storage. If building or showing throws an Exception, the message appears
 * as a long Toast instead, and the button actions live in two listener objects that are handed
 * this instance.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.text.Html;
import android.widget.Toast;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Locale;

/**
 * Each instance is tied to one Activity and keeps the texts for the locale that was current when
 * it was built. Create a new instance to pick up a later locale change.
 */
public class ReinstallDialog {

    /**
     * The five texts below are filled by loadLocalizedStrings, and every branch there assigns all
     * five. Once the constructor returns, none of them is null, so showErrorDialog and its Toast
     * fallback can use them without checks.
     */
    private String title;
    private String message;
    /**
     * hint is read only on the external-storage path of showErrorDialog, where it is appended
     * straight after message with no separator between them.
     */
    private String hint;
    private String positiveLabel;
    private String negativeLabel;

    /**
     * This Activity serves as the context for resources, tracking, crash logging, the dialog
     * builder and the fallback Toast. Because the field is package-private, classes in this
     * package can also read it.
     */
    Activity activity;

    /**
     * The strings are loaded here, before any call to showErrorDialog, so the activity must be
     * non-null and have its resources ready at construction time.
     */
    public ReinstallDialog(Activity activity) { // 带参数的构造函数
        this.activity = activity;
        loadLocalizedStrings();
    }

    /**
     * from is sent as the tracking event's second argument and is also appended to the crash-log
     * line. It is not shown to the user.
     */
    public void showErrorDialog(String from) {
        try {
            // Both tracking calls and the crash-log entry happen before the builder is touched.
            // They are still recorded when building the dialog later throws and the Toast path
            // runs instead.
            GaTracker.getInstance().sendScreenView(activity, "提示重装对话框");
            GaTracker.getInstance().sendEvent(activity, "提示重装对话框", from, "", null);
            CrashLogger.getInstance().writeLog(activity, "提示重装:" + from);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            builder.setTitle(title);
            // Only an app installed on the SD card adds the internal-memory hint and shows 101.
            // Otherwise it shows 100.
            if (AppUtils.isInstalledOnExternalStorage(activity)) {
                // The texts go through Html.fromHtml, so any markup characters such as "<" or "&"
                // in a translation would be read as HTML rather than shown literally. Only the
                // "<br>" and the font tag are meant as markup.
                builder.setMessage(Html.fromHtml(message + hint + "<br>ErrorCode : <font color='red'>101</font>"));
                CrashLogger.getInstance().writeLog(activity, "101");
            } else {
                builder.setMessage(Html.fromHtml(message + "<br>ErrorCode : <font color='red'>100</font>"));
                CrashLogger.getInstance().writeLog(activity, "100");
            }

            // The dialog is marked non-cancelable before the buttons are attached. The two
            // labelled buttons are the only exits this method sets up.
            builder.setCancelable(false);
            // Both listeners receive this ReinstallDialog rather than the Activity, so they can
            // reach its fields, including activity.
            builder.setPositiveButton(positiveLabel, new ReinstallPositiveListener(ReinstallDialog.this));
            builder.setNegativeButton(negativeLabel, new ReinstallNegativeListener(ReinstallDialog.this));
            // create() is called and its result ignored, then show() is called on the same
            // builder. This order is kept as it is.
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReinstallDialog", 2, e, "");
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks a chain of Locale.equals tests in which the first match wins, then sets all five texts
     * in that branch. Locale.equals compares language, country and variant exactly. A constant or
     * constructor that names only a language therefore matches only a locale with no country.
     */
    private void loadLocalizedStrings() {
        // This reads the Configuration.locale field once. The comparisons below all run against
        // this single value.
        Locale current = activity.getResources().getConfiguration().locale;
        // Locale.FRENCH has the language "fr" and no country. A device reporting "fr" with a
        // country, such as fr_CA, does not match here and ends in the final else branch.
        if (current.equals(Locale.FRENCH)) {
            title = "Incliner";
            message = "Fichier corrompu, s'il vous plaît réinstaller l'application à partir de Google Play. Ne vous inquiétez pas, vos données seront automatiquement restaurées après la réinstallation de l'application.";
            hint = "Installation de la mémoire interne est fortement recommandé pour le travail correctement.";
            positiveLabel = "réinstaller";
            negativeLabel = "Annuler";

        } else if (current.equals(Locale.ITALY)) {
            title = "Consiglio";
            message = "File danneggiato, reinstallare l'app da Google Play. Non preoccupatevi, i vostri dati verranno ripristinati automaticamente dopo aver reinstallato l'applicazione.";
            hint = "Installazione di memoria interna è altamente raccomandato per il lavoro correttamente.";
            positiveLabel = "reinstallare";
            negativeLabel = "Cancella";

        } else if (current.equals(Locale.GERMANY)) {
            title = "Tipp";
            message = "Die Datei ist beschädigt.Machen Sie sich keine Sorgen, Ihre Daten werden automatisch wiederhergestellt, nachdem Sie die Anwendung neu installiert haben.";
            hint = "Interner Speicher Installation wird dringend empfohlen für die Arbeit richtig.";
            positiveLabel = "Neuinstallation";
            negativeLabel = "Abbruch";

        } else if (current.equals(new Locale("es"))) {
            title = "Consejo";
            message = "Archivo dañado, por favor, vuelva a instalar la aplicación desde Google Play. No te preocupes, los datos se restaurarán automáticamente después de volver a instalar la aplicación.";
            hint = "Instalación de la memoria interna es muy recomendable para el trabajo correctamente.";
            positiveLabel = "reinstalar";
            negativeLabel = "Cancelar";

        } else if (current.equals(Locale.KOREA)) {
            title = "도움말";
            message = "손상된 파일, 구글 플레이에서 응용 프로그램을 다시 설치하십시오. 응용 프로그램을 다시 설치 한 후 걱정하지 마세요, 당신의 데이터가 자동으로 복원됩니다.";
            hint = "내장 메모리 설치는 매우 제대로 작동하는 것이 좋습니다.";
            positiveLabel = "재설치";
            negativeLabel = "취소";

        } else if (current.equals(Locale.JAPAN)) {
            title = "ヒント";
            message = "破損したファイル、Google Playからアプリケーションを再インストールしてください。アプリケーションを再インストールした後、心配しないで、あなたのデータは自動的に復元されます。";
            hint = "内蔵メモリのインストールは非常に適切に作業することをお勧めします。";
            positiveLabel = "再インストール";
            negativeLabel = "キャンセル";

        } else if (current.equals(new Locale("th", "TH"))) {
            title = "ปลาย";
            message = "แฟ้มที่เสียหายโปรดติดตั้งโปรแกรมจาก Google Play ไม่ต้องกังวลข้อมูลของคุณจะถูกเรียกคืนโดยอัตโนมัติหลังจากที่คุณติดตั้งโปรแกรม";
            hint = "การติดตั้งหน่วยความจำภายในแนะนำเป็นอย่างยิ่งสำหรับการทำงานอย่างถูกต้อง";
            positiveLabel = "ติดตั้งใหม่";
            negativeLabel = "ยกเลิก";

        } else if (current.equals(Locale.TAIWAN)) {// 繁体中文
            title = "提示";
            message = "文件損壞，請從Google Play重新安裝應用程序。不要擔心，重新安裝應用程序後您的數據將被自動恢復。";
            hint = "強烈推薦安裝至手機內存，使得程序能夠正常運行。";
            positiveLabel = "重新安裝";
            negativeLabel = "取消";

        } else if (current.equals(Locale.SIMPLIFIED_CHINESE)) {// 简体中文
            title = "提示";
            message = "文件损坏，请从Google Play重新安装应用程序。不要担心，重新安装应用程序后您的数据将被自动恢复。";
            hint = "强烈推荐安装至手机内存，使得程序能够正常运行。";
            positiveLabel = "重新安装";
            negativeLabel = "取消";

        } else if (current.equals(new Locale("ar"))) {// 阿拉伯语
            title = "نصيحه";
            message = "الملف التالف ، يرجى إعادة تثبيت التطبيق من Google Play. لا تقلق، سوف يتم استعادة البيانات الخاصة بك تلقائيا بعد إعادة تثبيت التطبيق.";
            hint = "ينصح تركيب ذاكرة داخلية عالية للعمل بشكل صحيح.";
            positiveLabel = "إعادة تثبيت";
            negativeLabel = "إلغاء";

        } else if (current.equals(new Locale("ru"))) {
            title = "Совет";
            message = "Файл поврежден, пожалуйста, переустановите приложение из Google Play. Не волнуйтесь, ваши данные будут восстановлены автоматически после переустановки приложения.";
            hint = "Установка Внутренняя память настоятельно рекомендуется для работы должным образом.";
            positiveLabel = "Переустановите";
            negativeLabel = "Отмена";

        } else if (current.equals(new Locale("in", "ID"))) {
            title = "Tip";
            message = "Berkas rusak, silahkan menginstal ulang aplikasi dari Google Play. Jangan khawatir, data Anda akan dikembalikan secara otomatis setelah Anda menginstal ulang aplikasi.";
            hint = "Instalasi Memori internal sangat dianjurkan untuk bekerja dengan baik.";
            positiveLabel = "Instal ulang";
            negativeLabel = "Batal";

        } else if (current.equals(new Locale("tr"))) {
            title = "İpucu";
            message = "Bozuk dosya, Google Play Uygulama lütfen yeniden yükleyin. Uygulamayı yeniden yükledikten sonra merak etmeyin, veri otomatik olarak geri yüklenir.";
            hint = "Dahili bellek takılması kuvvetle düzgün çalışması için tavsiye edilir.";
            positiveLabel = "yeniden takın";
            negativeLabel = "İptal";

        } else if (current.equals(new Locale("pt"))) {
            title = "Dica";
            message = "Arquivo corrompido, reinstale o aplicativo do Google Play. Não se preocupe, seus dados serão restaurados automaticamente depois que você reinstalar o aplicativo.";
            hint = "Instalação de memória interna é altamente recomendado para o trabalho corretamente.";
            positiveLabel = "reinstalar";
            negativeLabel = "Cancelar";

        } else if (current.equals(new Locale("el"))) {// 希腊
            title = "Πληροφορία";
            message = "Αλλοιωμένο αρχείο, παρακαλούμε εγκαταστήστε ξανά το εφαρμογών από το Google Play. Μην ανησυχείτε, τα δεδομένα σας θα αποκατασταθεί αυτόματα μετά την επανεγκατάσταση της εφαρμογής.";
            hint = "Εσωτερική εγκατάσταση μνήμη συνιστάται ιδιαίτερα για το έργο σωστά.";
            positiveLabel = "Επανεγκαταστήστε";
            negativeLabel = "Άκυρο";

        } else if (current.equals(new Locale("sr"))) {
            title = "Савет";
            message = "Датотека оштећена, молимо вас да вратите апликације са Гоогле Плаи. Не брините, ваши подаци ће бити аутоматски враћена након што инсталирате апликацију.";
            hint = "Инсталација Интерна меморија се препоручује за рад исправно.";
            positiveLabel = "Поново инсталирајте";
            negativeLabel = "Откажи";

        } else if (current.equals(new Locale("bg"))) {
            title = "Съвет";
            message = "Файл повреден, моля, инсталирайте отново от приложенията Играй Google. Не се притеснявайте, че данните ви ще бъдат възстановени автоматично след преинсталиране на заявлението.";
            hint = "Вътрешна инсталация памет е силно препоръчително за да работи правилно.";
            positiveLabel = "Преинсталиране";
            negativeLabel = "Отмени";

        } else if (current.equals(new Locale("uk"))) {
            title = "Порада";
            message = "Файл пошкоджений, будь ласка, перевстановіть додаток з Google Play. Не хвилюйтеся, ваші дані будуть відновлені автоматично після Перезавантаження телефону.";
            hint = "Установка Внутрішня пам'ять настійно рекомендується для роботи належним чином.";
            positiveLabel = "перевстановлення";
            negativeLabel = "Відмінити";

        } else if (current.equals(new Locale("fa"))) {
            title = "راهنمایی";
            message = "فایل خراب شده، لطفا نصب مجدد برنامه از Google Play.نگران نباشید، اطلاعات خود را به صورت خودکار ترمیم بعد از اینکه شما برنامه را نصب مجدد.";
            hint = "نصب و راه اندازی حافظه داخلی است که به شدت برای کار توصیه می شود به درستی.";
            positiveLabel = "نصب مجدد";
            negativeLabel = "لغو";

        } else if (current.equals(new Locale("nl"))) {
            title = "Tip";
            message = "Bestand beschadigd, neem dan opnieuw installeren van de applicatie van Google Play. Maak je geen zorgen, worden uw gegevens automatisch worden hersteld nadat u de toepassing opnieuw installeren.";
            hint = "Het interne geheugen van de installatie is een echte aanrader voor het werk naar behoren.";
            positiveLabel = "opnieuw installeren";
            negativeLabel = "Annuleren";

        } else if (current.equals(new Locale("pl"))) {
            title = "Porada";
            message = "Plik uszkodzony, należy ponownie zainstalować aplikację z Google Play. Nie martw się, Twoje dane zostaną automatycznie przywrócone po ponownej instalacji aplikacji.";
            hint = "Instalacja wewnętrzna pamięć jest szczególnie polecany do pracy prawidłowo.";
            positiveLabel = "Zainstaluj ponownie";
            negativeLabel = "Anuluj";

        } else if (current.equals(new Locale("sk"))) {
            title = "Tip";
            message = "Súbor poškodený, prosím, nainštalujte aplikáciu z Google Play. Nebojte sa, vaše dáta budú automaticky obnovená po preinštalovaní aplikácie.";
            hint = "Inštalácia Vnútorná pamäť je vysoko odporúčané pre prácu správne.";
            positiveLabel = "preinštalovať";
            negativeLabel = "Zruš";

        } else if (current.equals(new Locale("da"))) {
            title = "Tip";
            message = "Fil beskadiget, skal du geninstallere App fra Google Play. Må ikke bekymre dig, vil dine data blive gendannet automatisk, når du geninstallere programmet.";
            hint = "Hukommelsesinstallationen Intern er stærkt anbefales til arbejde ordentligt.";
            positiveLabel = "Geninstaller";
            negativeLabel = "Kassér";

        } else if (current.equals(new Locale("hu"))) {
            title = "Tipp";
            message = "Fájl sérült, telepítse újra az alkalmazást Google Play. Ne aggódj, az adatok automatikusan helyreáll után újra az alkalmazást.";
            hint = "A belső memória telepítése erősen ajánlott működni.";
            positiveLabel = "újratelepítése";
            negativeLabel = "Mégsem";

        } else if (current.equals(new Locale("ro"))) {
            title = "Sfat";
            message = "Fișier deteriorat, vă rugăm să reinstalați App de la Google Play. Nu vă faceți griji, datele vor fi restaurate automat după ce reinstalați aplicația.";
            hint = "Instalare Memoria internă este foarte recomandat pentru munca în mod corespunzător.";
            positiveLabel = "reinstala";
            negativeLabel = "Anulare";

        } else if (current.equals(new Locale("vi"))) {
            title = "me\u0323o";
            message = "Tập tin bị hỏng, xin vui lòng cài đặt lại các ứng dụng từ Google Play. Đừng lo lắng, dữ liệu của bạn sẽ được phục hồi tự động sau khi bạn cài đặt lại ứng dụng.";
            hint = "Cài đặt bộ nhớ trong là rất khuyến khích cho hoạt động đúng.";
            positiveLabel = "cài đặt lại";
            negativeLabel = "Hu\u1ef7";

        } else if (current.equals(new Locale("sq"))) {// 阿尔巴尼亚
            title = "Këshillë";
            message = "Paraqesë korruptuar, ju lutem riinstaloni app nga Google Luaj. Mos u shqetësoni, të dhënat tuaja do të rivendoset automatikisht pas ju reinstall aplikimin.";
            hint = "Instalimi Kujtesa e brendshme është shumë e rekomanduar për punën si duhet.";
            positiveLabel = "Reinstalo";
            negativeLabel = "Anulloje";

        } else if (current.equals(new Locale("mk"))) {// 马其顿语
            title = "Совет";
            message = "Поднесе оштетени, ве молиме повторно инсталирајте на App од Google Play. Не грижете се, вашите податоци ќе бидат обновени автоматски откако ќе ја инсталирате апликацијата.";
            hint = "Внатрешна меморија инсталација е високо препорачливо за работа правилно.";
            positiveLabel = "Реинсталирај";
            negativeLabel = "Откажи";

        } else if (current.equals(new Locale("hr"))) {
            title = "Savjet";
            message = "Datoteka oštećena, molimo reinstalirati aplikacije s Google Play. Ne brinite, vaši podaci će se automatski vraćaju nakon što ponovno instalirati program.";
            hint = "Instalacija Interna memorija je vrlo preporučljivo za posao ispravno.";
            positiveLabel = "Reinstalirajte";
            negativeLabel = "Prekid";
        } else if (current.equals(new Locale("hi"))) {
            title = "युक्ति";
            message = "भ्रष्ट फाइल, गूगल प्ले से अनुप्रयोग को पुन: स्थापित करें. आप आवेदन को पुन: स्थापित करने के बाद चिंता मत करो, अपने डेटा स्वचालित रूप से बहाल कर दिया जाएगा.";
            hint = "आंतरिक स्मृति स्थापना अत्यधिक ठीक से काम के लिए सिफारिश की है.";
            positiveLabel = "पुन: स्थापित करें";
            // This label is written entirely as Java Unicode escapes. It still resolves to
            // ordinary text in the string.
            negativeLabel = "\u0930\u0926\u094d\u0926 \u0915\u0930\u0947\u0902";
        } else if (current.equals(new Locale("ms"))) {
            title = "Tip";
            message = "Fail rosak, sila memasang semula aplikasi dari Google Play. Jangan bimbang, data anda akan dipulihkan secara automatik selepas anda memasang semula permohonan itu.";
            hint = "Pemasangan memori dalaman amat disyorkan untuk kerja-kerja dengan betul.";
            positiveLabel = "Pasang semula";
            negativeLabel = "Batal";
        } else {
            title = "Tip";
            message = "File corrupted, please reinstall the App from Google Play. Don\u2019t worry, your data will be restored automatically after you reinstall the application.";
            hint = "Internal memory installation is highly recommended for work properly.";
            positiveLabel = "Reinstall";
            negativeLabel = "Cancel";
        }
    }
}
