/*
 * Animatable property that reads and writes a Button's current text colour as an Integer, so
 * property animators can change it. The quiz player argument is not stored.
 */
package app.quiz.feedback;

import android.util.Property;
import android.widget.Button;

/**
 * Clase para permitir colorear el texto de un boton
 */
public class ButtonTextColorProperty extends Property<Button, Integer> {

    public ButtonTextColorProperty(BaseQuizPlayer baseQuizPlayer, Class<Integer> class_, String s) {
        super(class_, s);
    }

    @Override
    public Integer get(Button object) {
        return object.getCurrentTextColor();
    }

    @Override
    public void set(Button object, Integer value) {
        object.setTextColor(value);
    }
}
