package brarefen;

import static brarefen.FXMLDocumentController.presence;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

//Le programme tel qu'il démarre, sous Monocle sans écran
@ExtendWith(ApplicationExtension.class)
class BrareFenTest {

    @Start
    void start(Stage ignored) throws Exception {
        FXMLDocumentController.test.clear();
        FXMLDocumentController.FileList.clear();
        FXMLDocumentController.FileListName.clear();
        FXMLDocumentController.ListPlace = -1;
        presence.clear();
        new BrareFen().start(new Stage());                     //Stage neuve : BrareFen lui donne son style
    }

    @AfterEach
    void closeWindows() throws Exception {
        FxToolkit.cleanupStages();
    }

    //Attend la fin d'une animation, en lisant les noeuds sur le fil JavaFX
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> WaitForAsyncUtils.asyncFx(condition).get());
    }

    @Test
    void startOpensTheWindowWithTheAddButton(FxRobot robot) {
        Stage stage = (Stage) robot.lookup("#Anchor").query().getScene().getWindow();
        assertTrue(stage.isShowing());
        assertEquals("Rich Presence Modifier", stage.getTitle());
        VBox vbox = robot.lookup("#vbox").queryAs(VBox.class);
        assertEquals("Ajouter une sauvegarde.", ((JFXButton) vbox.getChildren().get(0)).getText());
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
    }

    @Test
    void launchWithoutApplicationIdDoesNothing(FxRobot robot) {
        robot.clickOn("#details").write("En jeu").clickOn("#Button_Launch");
        assertNull(presence.details);
        assertFalse(robot.lookup("#Button_Stop").query().isVisible());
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
