/*
 * Holds fixed bits of screen UI as composable lambdas: labels, placeholders, icons, loading
 * spinners and empty-state rows. Screens pass these into Compose slot parameters instead of
 * writing the lambdas inline. Each piece is an object property, so it is built once, when the
 * object is first used, and the same instance is handed over on every recomposition. The receiver
 * type shows where a piece fits: plain () -> Unit for label, placeholder and icon slots, RowScope
 * for button-style row content, and LazyItemScope for rows added to a lazy list. The pieces hold
 * no state and call no other piece here, except threadOrderRow, which wraps threadOrderLabel.
 */
package br.com.galrario.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material.icons.outlined.MailOutline
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every member is a read-only val, so callers can read a piece but never swap it for another
 * lambda.
 */
internal object ScreenPieces {

    /**
     * The label tells the user that both an e-mail and an @-prefixed user name go into this one
     * field.
     */
    internal val loginLabel: @Composable () -> Unit = {
        Text("e-mail ou @usuário")
    }
    
    internal val passwordLabel: @Composable () -> Unit = {
        Text("senha")
    }
    
    internal val homeTitle: @Composable () -> Unit = {
        Text("ntxa_", fontWeight = FontWeight.Black)
    }
    
    /**
     * This icon has a content description, so accessibility services can announce it. Pieces that
     * pass null instead are skipped by those services.
     */
    internal val savedIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.BookmarkBorder, "Salvos")
    }
    
    internal val exploreIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, "Explorar")
    }
    
    /**
     * The RowScope receiver matches the content parameter of Material3 buttons, so this can be
     * passed as a button's content as it stands.
     */
    internal val homeRefreshText: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }
    
    /**
     * The LazyItemScope receiver lets this go straight into LazyListScope.item. It uses the same
     * 24.dp padding and gray text as emptyAlertsRow, emptySavedRow and emptyInboxRow, but each is
     * a separate value, so changing one leaves the others as they are.
     */
    internal val emptyFeedRow: @Composable LazyItemScope.() -> Unit = {
        Text("seu feed está vazio.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    /**
     * The row fills the width and centers the indicator. Each screen has its own padding: 32.dp
     * here and in savedSpinnerRow, 36.dp in detailSpinnerRow and 30.dp in profileSpinnerRow.
     */
    internal val homeSpinnerRow: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    internal val publishIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "publicar")
    }
    
    internal val composerCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, "fechar")
    }
    
    internal val postModeText: @Composable () -> Unit = {
        Text("post")
    }
    
    /**
     * With a null description, accessibility services skip this icon, so its meaning has to come
     * from nearby text such as postModeText. The 16.dp size is smaller than the Icon default of
     * 24.dp.
     */
    internal val postModeIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.EditNote, null, modifier = Modifier.size(16.dp))
    }
    
    internal val threadModeText: @Composable () -> Unit = {
        Text("fio")
    }
    
    /**
     * This follows the same decorative 16.dp pattern as postModeIcon. It uses the AccountTree
     * glyph, which addToThreadContent and threadOrderLabel also use.
     */
    internal val threadModeIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.AccountTree, null, modifier = Modifier.size(16.dp))
    }
    
    /**
     * This placeholder is the only one here that sets a color, NtxaMuted. searchPlaceholder,
     * replyPlaceholder, continueThreadPlaceholder and messagePlaceholder all keep the default Text
     * color.
     */
    internal val composerPlaceholder: @Composable () -> Unit = {
        Text("o que está acontecendo?", color = NtxaMuted)
    }
    
    /**
     * The white tint is set explicitly instead of coming from the content color, so the glyph
     * stays white whatever its container supplies. The small close icons differ in size: 16.dp
     * here, 14.dp in partImageCloseIcon and 13.dp in replyImageCloseIcon.
     */
    internal val postImageCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(16.dp), tint = Color.White)
    }
    
    /**
     * The receiving button's RowScope lays out the icon, the 6.dp gap and the text from left to
     * right. addPartContent uses the same layout with the Add glyph.
     */
    internal val addToThreadContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.AccountTree, null)
        Spacer(Modifier.width(6.dp))
        Text("adicionar ao fio")
    }
    
    /**
     * This close icon passes its modifier as the third positional argument, keeps a description
     * and takes its tint from the surrounding content color.
     */
    internal val removePartIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Close, "remover parte", Modifier.size(16.dp))
    }
    
    internal val partImageCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(14.dp), tint = Color.White)
    }
    
    internal val addPartContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, null)
        Spacer(Modifier.width(6.dp))
        Text("adicionar parte")
    }
    
    /**
     * As the last list item, this 20.dp spacer leaves empty room below the final entry.
     */
    internal val composerEndSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }

    /**
     * The same ScreenHeader call, with two strings, is used in inboxHeader.
     */
    internal val exploreHeader: @Composable LazyItemScope.() -> Unit = {
        ScreenHeader("explorar", "pessoas, posts e assuntos")
    }
    
    internal val searchPlaceholder: @Composable () -> Unit = {
        Text("buscar no NTXA")
    }
    
    internal val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, null)
    }
    
    /**
     * This spinner is the only one here that shrinks the indicator, to 22.dp, and it uses 24.dp
     * padding.
     */
    internal val exploreSpinnerRow: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(22.dp)) }
    }
    
    /**
     * The content is identical to homeRefreshText, but this is a separate instance, so editing
     * one leaves the other's screen unchanged.
     */
    internal val alertsRefreshText: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }
    
    internal val emptyAlertsRow: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma notificação.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    internal val detailBackIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, "voltar")
    }
    
    /**
     * As an icon-only piece, its description is the only label accessibility services get for it.
     * savedRefreshIcon has the same content but is a separate instance.
     */
    internal val detailRefreshIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Refresh, "atualizar")
    }
    
    internal val detailSpinnerRow: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(36.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    
    /**
     * This is RowScope button content, like errorBackText below, so it drops straight into a
     * button's content slot.
     */
    internal val retryText: @Composable RowScope.() -> Unit = {
        Text("tentar novamente")
    }
    
    internal val errorBackText: @Composable RowScope.() -> Unit = {
        Text("voltar")
    }
    
    /**
     * This property is not used on its own. It is the inner content of the Surface built in
     * threadOrderRow, which puts the tinted row on a light full-width background.
     */
    internal val threadOrderLabel: @Composable () -> Unit = {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
            // The primary color is read from MaterialTheme during composition, so the icon and
            // text follow the active theme. The Surface behind them in threadOrderRow uses a fixed
            // color.
            Icon(Icons.Outlined.AccountTree, null, modifier = Modifier.size(17.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(7.dp))
            Text(
                "fio em ordem cronológica",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
    
    /**
     * This property uses threadOrderLabel as its Surface content. Object properties are
     * initialized in declaration order, so this one must stay below the lambda it references.
     */
    internal val threadOrderRow: @Composable LazyItemScope.() -> Unit = {
        Surface(modifier = Modifier.fillMaxWidth(), color = Color(0xFFF7F8FF), content = threadOrderLabel)
    }
    
    internal val replyPlaceholder: @Composable () -> Unit = {
        Text("responder à publicação")
    }
    
    internal val replyImageCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(13.dp), tint = Color.White)
    }
    
    internal val continueThreadPlaceholder: @Composable () -> Unit = {
        Text("continue a ideia…")
    }
    
    /**
     * The content matches detailBackIcon, but this is a separate instance, so each screen's back
     * icon can change on its own.
     */
    internal val savedBackIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, "voltar")
    }
    
    internal val savedRefreshIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Refresh, "atualizar")
    }

    /**
     * This matches homeSpinnerRow: 32.dp padding and the default-sized indicator.
     */
    internal val savedSpinnerRow: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    
    internal val emptySavedRow: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma publicação salva.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }

    /**
     * Same header shape as exploreHeader, with a title and a second line passed to ScreenHeader.
     */
    internal val inboxHeader: @Composable LazyItemScope.() -> Unit = {
        ScreenHeader("mensagens", "somente texto")
    }
    
    internal val emptyInboxRow: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma conversa ainda.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    /**
     * This back icon has no description, unlike detailBackIcon and savedBackIcon, which are
     * labelled "voltar".
     */
    internal val chatBackIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, null)
    }
    
    internal val messagePlaceholder: @Composable () -> Unit = {
        Text("escreva uma mensagem")
    }
    
    internal val sendIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Send, null)
    }
    
    internal val profileBackIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, null)
    }

    internal val profileRefreshText: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }

    /**
     * The 4.dp gap is narrower than the 6.dp gap in addToThreadContent and addPartContent.
     */
    internal val signOutContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Logout, null)
        Spacer(Modifier.width(4.dp))
        Text("sair")
    }
    
    /**
     * The 30.dp padding is specific to this screen, and the indicator keeps its default size.
     */
    internal val profileSpinnerRow: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    /**
     * No size modifier is given, so the Icon default of 24.dp applies unless the container
     * constrains it.
     */
    internal val messageIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.MailOutline, null)
    }
}
