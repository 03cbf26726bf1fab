/*
 * Builds one credit row in the constructor and appends it to a caller-supplied VBox; the object
 * keeps no fields afterward. The row is an HBox with a logo, a name and a role in white bold text,
 * plus a Twitter icon when a link is given. Clicking that icon opens the link in the system
 * browser on a separate thread, and hovering it plays a tada animation.
 */
package brarefen;

import animatefx.animation.Tada;
import animatefx.util.ParallelAnimationFX;

import java.awt.Desktop;
import java.net.URL;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class CreditCase {

    /**
     * location is a resource path resolved relative to this class's package unless it starts with
     * a slash; twitter may be null to leave out the button.
     */
    public CreditCase(String location, String name, String role, String twitter, VBox vbox) {

        //HBox
        HBox display = new HBox();
        display.setAlignment(Pos.CENTER);
        display.setSpacing(40);
        display.setStyle("-fx-background-color: #1E2126;"
                + "-fx-border-width: 1;"
                + "-fx-border-color: #8e9297;"
                + "-fx-border-radius: 5;"
                + "-fx-background-radius: 5;"
                + "-fx-padding: 8;");

        //Logo Image
        ImageView Logo = new ImageView(new Image(getClass().getResourceAsStream(location), 50, 50, false, false));
        // The logo is decoded at exactly 50 by 50 pixels, with aspect ratio and smoothing off;
        // this style draws a dark drop shadow around it.
        Logo.setStyle("-fx-effect: dropshadow(three-pass-box, rgba(0,0,0,0.8), 10, 0, 0, 0);"
                + "-fx-background-color: GREEN;"
                + "-fx-padding: 5;"
                + "-fx-background-radius: 50;");

        //Text
        Text pseudo = new Text(name);
        Text util = new Text(role);
        pseudo.setFill(Color.WHITE);
        util.setFill(Color.WHITE);

        //Font
        try {
            // Loads the bundled font file; if it is missing, the Lato fallback is tried and any
            // further failure keeps the default font.
            Font RobotoBold15 = Font.loadFont(getClass().getResource("Ressources/Roboto-Bold.ttf").toExternalForm(), 15);
            pseudo.setFont(RobotoBold15);
            util.setFont(RobotoBold15);
        } catch (Exception e) {
            try {
                pseudo.setFont(Font.font("Lato Semibold", FontWeight.BOLD, FontPosture.REGULAR, 15));
                util.setFont(Font.font("Lato Semibold", FontWeight.BOLD, FontPosture.REGULAR, 15));
            } catch (Exception e2) {
            }
        }

        //Add to Node
        display.getChildren().add(Logo);
        // Insertion order sets the left-to-right order: logo, name, role, then the optional
        // Twitter icon last.
        display.getChildren().add(pseudo);
        display.getChildren().add(util);

        //Twitter button only when a link is given
        if (twitter != null) {
            //Twitter Logo 
            ImageView TwitterImg = new ImageView(new Image(getClass().getResourceAsStream("Ressources/TwitterImg.png"), 37.5, 30.5, false, false));
            // Any failure, such as a malformed link or no desktop browse support, is swallowed, so
            // the click does nothing; each click starts its own thread.
            TwitterImg.setOnMouseClicked(click -> new Thread(() -> {      //Hors du fil JavaFX : sous Linux, Desktop y fige la fenêtre
                try {
                    Desktop.getDesktop().browse(new URL(twitter).toURI());
                } catch (Exception e) {
                }
            }).start());
            
              // Every mouse entry starts a new Tada animation on the icon.
              TwitterImg.setOnMouseEntered(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        new ParallelAnimationFX(
                                new Tada(TwitterImg))
                                .play();
                    }
                });
            
            display.getChildren().add(TwitterImg);
        }

        //HBox to VBox with Add Node
        vbox.getChildren().add(display);

    }
}
