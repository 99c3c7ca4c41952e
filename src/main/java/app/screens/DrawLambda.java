package app.screens;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import components.Gradients;

import functions.Func1;

import lambdas.LambdaBase;

import app.theme.AppLocalState;

import units.UnitValue;

public final class DrawLambda extends LambdaBase implements Func1 {
    public final int mode;
    public final AppLocalState state;

    public DrawLambda(AppLocalState state, int mode) {
        super(1);
        this.mode = mode;
        this.state = state;
    }

    public final void drawContent(ContentDrawScope drawScope) {
        // The cast assumes the draw scope is a LayoutNodeDrawScope.
        LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) drawScope;
        // Content is drawn first, so the bottom gradient is painted over it.
        layoutNodeDrawScope.drawContent();
        Gradients.drawBottomGradient(layoutNodeDrawScope, state.gradientColors);
    }

    @Override
    public final Object invoke(Object p1) {
        UnitValue res = UnitValue.INSTANCE;
        drawContent((ContentDrawScope) p1);
        return res;
    }
}
