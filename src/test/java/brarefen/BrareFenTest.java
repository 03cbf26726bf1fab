package brarefen;

import static brarefen.FXMLDocumentController.presence;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXTextField;
import com.jfoenix.controls.JFXToggleButton;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

//Le programme tel qu'il démarre, sous Monocle sans écran, depuis la racine du projet
@ExtendWith(ApplicationExtension.class)
class BrareFenTest {

    static final File SAVES = new File("Saves");
    static final String[] KEYS = {"id", "details", "state", "LargeImageName", "LargeImageText", "SmallImageName", "SmallImageText", "Time"};
    static Properties messages = new Properties();
    static List<String> savesBefore;                           //Saves/ tel que trouvé : les tests ne laissent rien d'autre
    static boolean savesExisted;

    @BeforeAll
    static void readMessagesAndSaves() throws IOException {
        try (FileInputStream stream = new FileInputStream("Ressources/Lang/notif_fr.properties")) {
            messages.load(stream);
        }
        savesExisted = SAVES.exists();
        savesBefore = savesExisted ? Arrays.asList(SAVES.list()) : List.of();
    }

    @Start
    void start(Stage ignored) throws Exception {
        startProgram();
    }

    static void startProgram() throws Exception {
        FXMLDocumentController.ButtonList.clear();
        FXMLDocumentController.FileList.clear();
        FXMLDocumentController.FileListName.clear();
        FXMLDocumentController.ListPlace = -1;
        presence.clear();
        new BrareFen().start(new Stage());                     //Stage neuve : BrareFen lui donne son style
    }

    static void restart() throws Exception {
        FxToolkit.cleanupStages();
        WaitForAsyncUtils.asyncFx(() -> {
            startProgram();
            return null;
        }).get();
    }

    @AfterEach
    void closeWindowsAndDeleteSaves() throws Exception {
        FxToolkit.cleanupStages();
        for (File file : SAVES.listFiles()) {
            if (!savesBefore.contains(file.getName())) {
                file.delete();
            }
        }
    }

    @AfterAll
    static void removeSavesFolder() {
        if (!savesExisted) {
            SAVES.delete();
        }
    }

    //Attend la fin d'une animation, en lisant les noeuds sur le fil JavaFX
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> WaitForAsyncUtils.asyncFx(condition).get());
    }

    private static void fill(FxRobot robot, String field, String text) {
        robot.interact(() -> robot.lookup(field).queryAs(JFXTextField.class).setText(text));
    }

    private static File writeSave(String name, String details, boolean complete) throws IOException {
        Properties save = new Properties();
        for (String key : KEYS) {
            save.setProperty(key, "");
        }
        save.setProperty("id", "42");
        save.setProperty("details", details);
        save.setProperty("Time", "true");
        if (!complete) {
            save.remove("Time");
        }
        File file = new File(SAVES, name + ".properties");
        try (OutputStream output = new FileOutputStream(file)) {
            save.store(output, null);
        }
        return file;
    }

    private static Properties readSave(File file) throws IOException {
        Properties save = new Properties();
        try (FileInputStream stream = new FileInputStream(file)) {
            save.load(stream);
        }
        return save;
    }

    private static List<String> saveButtons(FxRobot robot) {
        return robot.lookup("#vbox").queryAs(VBox.class).getChildren().stream()
                .map(button -> ((JFXButton) button).getText()).collect(Collectors.toList());
    }

    //Textes des toasts affichés, dans l'ordre
    private static List<String> toasts(FxRobot robot) {
        return robot.lookup("#NotifBox").queryAs(Pane.class).getChildren().stream().map(toast -> {
            HBox row = (HBox) ((VBox) toast).getChildren().get(0);
            return ((Text) row.getChildren().get(row.getChildren().size() - 1)).getText();
        }).collect(Collectors.toList());
    }

    //Le dernier toast porte le texte de notif_fr et la couleur de son type
    private static void assertToast(FxRobot robot, int id) {
        Pane box = robot.lookup("#NotifBox").queryAs(Pane.class);
        Node toast = box.getChildren().get(box.getChildren().size() - 1);
        List<String> texts = toasts(robot);
        assertEquals(messages.getProperty(String.valueOf(id)), texts.get(texts.size() - 1));
        String colour = messages.getProperty(id + "(type)").equals("success") ? "#43B581" : "#F04747";
        assertTrue(toast.getStyle().contains(colour), toast.getStyle());
    }

    @Test
    void startOpensTheWindowWithTheAddButton(FxRobot robot) {
        Stage stage = (Stage) robot.lookup("#Anchor").query().getScene().getWindow();
        assertTrue(stage.isShowing());
        assertEquals("Rich Presence Modifier", stage.getTitle());
        assertEquals("Ajouter une sauvegarde.", saveButtons(robot).get(0));
    }

    @Test
    void launchPutsTheFieldsIntoThePresence(FxRobot robot) {
        robot.clickOn("#appid").write("123");
        robot.clickOn("#details").write("En jeu");
        robot.clickOn("#LargeImageName").write("logo");
        robot.clickOn("#SwitchButton").clickOn("#Button_Launch");
        assertEquals("En jeu", presence.details);
        assertNull(presence.state);                            //Champ vide : non envoyé
        assertEquals("logo", presence.largeImageKey);
        assertTrue(Math.abs(presence.startTimestamp - System.currentTimeMillis() / 1000) < 60);
        assertTrue(robot.lookup("#Button_Stop").query().isVisible());
        assertToast(robot, 53);
    }

    @Test
    void launchWithoutApplicationIdDoesNothing(FxRobot robot) {
        robot.clickOn("#details").write("En jeu").clickOn("#Button_Launch");
        assertNull(presence.details);
        assertFalse(robot.lookup("#Button_Stop").query().isVisible());
        assertToast(robot, 54);
    }

    @Test
    void imageTextsWithoutTheirKeysAreReportedAndLeftOut(FxRobot robot) {
        fill(robot, "#appid", "123");
        fill(robot, "#LargeImageText", "Logo");
        fill(robot, "#SmallImageText", "Petit");
        robot.clickOn("#Button_Launch");
        assertEquals(List.of(messages.getProperty("50"), messages.getProperty("51"), messages.getProperty("52"), messages.getProperty("53")), toasts(robot));
        assertNull(presence.largeImageText);
        assertNull(presence.smallImageText);
    }

    @Test
    void stopClearsThePresenceAndHidesStop(FxRobot robot) {
        robot.clickOn("#appid").write("123");
        robot.clickOn("#details").write("En jeu").clickOn("#Button_Launch").clickOn("#Button_Stop");
        assertNull(presence.details);
        assertFalse(robot.lookup("#Button_Stop").query().isVisible());
    }

    @Test
    void anEditAfterLaunchShowsTheBannerThatLaunchesAgain(FxRobot robot) throws Exception {
        Node banner = robot.lookup("#notif").query();
        robot.clickOn("#appid").write("123").clickOn("#Button_Launch");
        assertFalse(banner.isVisible());
        robot.clickOn("#state").write("Niveau 2");
        assertTrue(banner.isVisible());
        assertNull(presence.state);
        waitUntil(() -> banner.getOpacity() == 1 && banner.getTranslateX() == 0);
        robot.clickOn(banner);
        assertEquals("Niveau 2", presence.state);
        waitUntil(() -> banner.getOpacity() == 0);             //Bandeau refermé
    }

    @Test
    void createSaveWritesTheFieldsAndRefusesASeventh(FxRobot robot) throws IOException {
        fill(robot, "#appid", "123");
        fill(robot, "#details", "En jeu");
        fill(robot, "#SmallImageText", "Petit");
        robot.clickOn("#SwitchButton").clickOn("Ajouter une sauvegarde.");
        List<String> buttons = saveButtons(robot);
        Properties save = readSave(new File(SAVES, buttons.get(buttons.size() - 1) + ".properties"));
        assertEquals(8, save.size());
        assertEquals("123", save.getProperty("id"));
        assertEquals("En jeu", save.getProperty("details"));
        assertEquals("", save.getProperty("state"));
        assertEquals("Petit", save.getProperty("SmallImageText"));
        assertEquals("true", save.getProperty("Time"));
        assertToast(robot, 73);
        while (FXMLDocumentController.ButtonList.size() < 6) {
            robot.clickOn("Ajouter une sauvegarde.");
        }
        robot.clickOn("Ajouter une sauvegarde.");
        assertEquals(7, saveButtons(robot).size());            //Le bouton d'ajout et six sauvegardes
        assertToast(robot, 72);
    }

    @Test
    void startListsCompleteSavesOnly(FxRobot robot) throws Exception {
        writeSave("Test complet", "", true);
        writeSave("Test incomplet", "", false);
        restart();
        assertTrue(saveButtons(robot).contains("Test complet"));
        assertFalse(saveButtons(robot).contains("Test incomplet"));
    }

    @Test
    void selectFillsTheFieldsAndASecondClickClearsThem(FxRobot robot) throws Exception {
        writeSave("Test choix", "Menu", true);
        restart();
        robot.clickOn("Test choix");
        assertEquals("42", robot.lookup("#appid").queryAs(JFXTextField.class).getText());
        assertEquals("Menu", robot.lookup("#details").queryAs(JFXTextField.class).getText());
        assertTrue(robot.lookup("#SwitchButton").queryAs(JFXToggleButton.class).isSelected());
        assertTrue(robot.lookup("#Button_SaveActu").query().isVisible());
        robot.clickOn("Test choix");
        assertEquals("", robot.lookup("#appid").queryAs(JFXTextField.class).getText());
        assertFalse(robot.lookup("#SwitchButton").queryAs(JFXToggleButton.class).isSelected());
        assertFalse(robot.lookup("#Button_SaveActu").query().isVisible());
    }

    @Test
    void updateRewritesTheSelectedSave(FxRobot robot) throws Exception {
        File file = writeSave("Test maj", "Menu", true);
        restart();
        robot.clickOn("Test maj");
        fill(robot, "#details", "En jeu");
        robot.clickOn("#Button_SaveActu");
        assertEquals("En jeu", readSave(file).getProperty("details"));
        assertEquals("42", readSave(file).getProperty("id"));
        assertToast(robot, 1001);
    }

    @Test
    void renameRefusesEmptyDottedAndTakenNames(FxRobot robot) throws Exception {
        File file = writeSave("Test A", "Menu", true);
        writeSave("Test B", "", true);
        restart();
        robot.clickOn("Test A").clickOn("#Button_Rename");
        assertToast(robot, 104);
        fill(robot, "#Rename_Field", "a.b");
        robot.clickOn("#Button_Rename");
        assertToast(robot, 103);
        fill(robot, "#Rename_Field", "Test B");
        robot.clickOn("#Button_Rename");
        assertToast(robot, 102);
        fill(robot, "#Rename_Field", "Test C");
        robot.clickOn("#Button_Rename");
        assertToast(robot, 1021);
        assertFalse(file.exists());
        assertEquals("Menu", readSave(new File(SAVES, "Test C.properties")).getProperty("details"));
        assertTrue(saveButtons(robot).contains("Test C"));
        assertFalse(saveButtons(robot).contains("Test A"));
    }

    @Test
    void deleteRemovesTheFileAndItsButton(FxRobot robot) throws Exception {
        File file = writeSave("Test suppr", "Menu", true);
        restart();
        robot.clickOn("Test suppr").clickOn("#Button_Delete");
        assertFalse(file.exists());
        assertFalse(saveButtons(robot).contains("Test suppr"));
        assertEquals("", robot.lookup("#details").queryAs(JFXTextField.class).getText());
        assertToast(robot, 1011);
    }

    @Test
    void optionsMenuOpensClosesAndLeadsToTheCredits(FxRobot robot) throws Exception {
        Node options = robot.lookup("#OptionMenu").query();
        Node credits = robot.lookup("#CreditMenu").query();
        robot.clickOn("Options");
        assertTrue(options.isVisible());
        waitUntil(() -> options.getTranslateY() == 0 && options.getOpacity() == 1);
        robot.clickOn("#Button_CloseOption");
        waitUntil(() -> options.getTranslateY() == options.getBoundsInParent().getHeight());
        robot.clickOn("Options");
        waitUntil(() -> options.getTranslateY() == 0);
        robot.clickOn("#Button_Credit");
        assertTrue(credits.isVisible());
        waitUntil(() -> credits.getTranslateX() == 0 && options.getOpacity() == 0);
        robot.clickOn(robot.point("#BackGroundOption").atPosition(Pos.CENTER_LEFT).atOffset(new Point2D(50, 0)));
        waitUntil(() -> credits.getTranslateX() == credits.getBoundsInParent().getWidth());
    }

    @Test
    void creditsListOneRowPerEntryWithTwitterOnDiscord(FxRobot robot) {
        List<Node> rows = robot.lookup("#VBoxCredit").queryAs(VBox.class).getChildren();
        assertEquals(4, rows.size());                          //JavaFX, JFoenix, AnimateFX, Discord
        assertEquals("Discord", ((Text) ((HBox) rows.get(3)).getChildren().get(1)).getText());
        assertEquals(4, ((HBox) rows.get(3)).getChildren().size());   //Logo, nom, rôle, Twitter
        assertEquals(3, ((HBox) rows.get(0)).getChildren().size());
    }

    @Test
    void tutorialIsFoundAndHandedToTheDesktop(FxRobot robot) throws Exception {
        robot.clickOn("Options");
        waitUntil(() -> robot.lookup("#OptionMenu").query().getTranslateY() == 0);
        robot.clickOn("#Text_NeedHelp_02");
        waitUntil(() -> !toasts(robot).isEmpty());             //Ouverture sur un autre fil
        assertToast(robot, 120);                               //Sans bureau (java.awt.headless) : pas 121
    }

    @Test
    void missingCreditsAndTutorialAreReported(FxRobot robot) throws Exception {
        File credit = FXMLDocumentController.credit, tuto = FXMLDocumentController.TutoPdf;
        try {
            FXMLDocumentController.credit = new File("Ressources/absent.properties");
            FXMLDocumentController.TutoPdf = new File("Ressources/absent.pdf");
            restart();
            assertTrue(toasts(robot).contains(messages.getProperty("113")));
            robot.clickOn("Options");
            waitUntil(() -> robot.lookup("#OptionMenu").query().getTranslateY() == 0);
            robot.clickOn("#Text_NeedHelp_02");
            assertToast(robot, 121);
        } finally {
            FXMLDocumentController.credit = credit;
            FXMLDocumentController.TutoPdf = tuto;
        }
    }

    @Test
    void siteLinkFailureIsReported(FxRobot robot) throws Exception {
        robot.clickOn("Notre site");
        waitUntil(() -> !toasts(robot).isEmpty());
        assertToast(robot, 61);                                //Sans bureau, le navigateur ne s'ouvre pas
    }

    @Test
    void titleBarDragsTheWindowAndMinimizes(FxRobot robot) {
        Stage stage = (Stage) robot.lookup("#Anchor").query().getScene().getWindow();
        double x = stage.getX(), y = stage.getY();
        robot.drag("#Text_Title").moveBy(40, 30).drop();
        assertEquals(x + 40, stage.getX(), 1);
        assertEquals(y + 30, stage.getY(), 1);
        robot.clickOn("—");
        assertTrue(stage.isIconified());
    }
}
