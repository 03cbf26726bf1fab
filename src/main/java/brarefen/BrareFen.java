/*
 * Starts the JavaFX application: start loads the FXMLDocument.fxml layout from the classpath,
 * wraps it in a fixed-size, borderless window with an icon and the css.css stylesheet, then shows
 * it.
 */
package brarefen;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Rich Presence Modifier
 *
 */
public class BrareFen extends Application {

    @Override
    public void start(Stage stage) throws Exception {

        //Scene
        Parent root = FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));

        // Window settings are applied before show, because JavaFX only accepts initStyle on a
        // stage that has not been shown yet.
        stage.setResizable(false);

        //UI
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setTitle("Rich Presence Modifier");
        stage.getIcons().add(new Image(getClass().getResourceAsStream("Ressources/Logo_lycos.png")));
        //CSS
        Scene scene = new Scene(root);
        scene.getStylesheets().add("/brarefen/css.css");
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        //Launch
        launch(args);
    }

}
