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
import androidx.compose.material.icons.outlined.Close as OutlinedClose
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
 * Each property is one composable lambda created once, when this object is first used, so every
 * caller shares the same instance. None of them reads outside state, which is what lets them be
 * shared across screens and recompositions.
 */
internal object `ComposableSingletons$AppKt` {

    internal val `lambda$1227303665`: @Composable () -> Unit = {
        Text("e-mail ou @usuário")
    }
    
    internal val `lambda$131415016`: @Composable () -> Unit = {
        Text("senha")
    }
    
    internal val `lambda$-1889289683`: @Composable () -> Unit = {
        Text("ntxa_", fontWeight = FontWeight.Black)
    }
    
    internal val `lambda$1776798202`: @Composable () -> Unit = {
        Icon(Icons.Outlined.BookmarkBorder, "Salvos")
    }
    
    internal val `lambda$-1410699421`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, "Explorar")
    }
    
    /**
     * The RowScope receiver matches Row-based content slots such as a Button's content, so the
     * lambda can be passed straight in.
     */
    internal val `lambda$1250222540`: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }
    
    /**
     * The LazyItemScope receiver means this is the content of a single lazy-list item. Here it is
     * the row shown when the feed is empty.
     */
    internal val `lambda$1971408698`: @Composable LazyItemScope.() -> Unit = {
        Text("seu feed está vazio.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    /**
     * This is a spinner centred across the full list width, used as a loading item. The other
     * loading items differ only in padding and spinner size.
     */
    internal val `lambda$-1316635909`: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    internal val `lambda$-1077272428`: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "publicar")
    }
    
    internal val `lambda$765889766`: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, "fechar")
    }
    
    internal val `lambda$290808218`: @Composable () -> Unit = {
        Text("post")
    }
    
    /**
     * A null content description makes accessibility services skip this icon.
     */
    internal val `lambda$1026910903`: @Composable () -> Unit = {
        Icon(Icons.Outlined.EditNote, null, modifier = Modifier.size(16.dp))
    }
    
    internal val `lambda$-1319087741`: @Composable () -> Unit = {
        Text("fio")
    }
    
    internal val `lambda$1700956000`: @Composable () -> Unit = {
        Icon(Icons.Outlined.AccountTree, null, modifier = Modifier.size(16.dp))
    }
    
    internal val `lambda$-1478387208`: @Composable () -> Unit = {
        Text("o que está acontecendo?", color = Color(0xFF77777F))
    }
    
    internal val `lambda$1652625931`: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(16.dp), tint = Color.White)
    }
    
    /**
     * The icon has a null description because the text in the same row already names the action.
     */
    internal val `lambda$-316833336`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.AccountTree, null)
        Spacer(Modifier.width(6.dp))
        Text("adicionar ao fio")
    }
    
    internal val `lambda$-2054674824`: @Composable () -> Unit = {
        Icon(Icons.Outlined.OutlinedClose, "remover parte", Modifier.size(16.dp))
    }
    
    internal val `lambda$1175447625`: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(14.dp), tint = Color.White)
    }
    
    internal val `lambda$-1480734174`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, null)
        Spacer(Modifier.width(6.dp))
        Text("adicionar parte")
    }
    
    internal val `lambda$-241403441`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }

    internal val `lambda$788425453`: @Composable LazyItemScope.() -> Unit = {
        ScreenHeader("explorar", "pessoas, posts e assuntos")
    }
    
    internal val `lambda$-1010009379`: @Composable () -> Unit = {
        Text("buscar no NTXA")
    }
    
    internal val `lambda$1680954044`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, null)
    }
    
    /**
     * This spinner is smaller than the other loading items, at 22.dp with 24.dp padding, so it
     * takes less height in the list.
     */
    internal val `lambda$1383334400`: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(22.dp)) }
    }
    
    /**
     * The content is identical to lambda$1250222540, but this is a separate instance, so editing
     * one leaves the other's screen unchanged.
     */
    internal val `lambda$-1203308236`: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }
    
    internal val `lambda$1770581729`: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma notificação.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    internal val `lambda$859748568`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, "voltar")
    }
    
    internal val `lambda$1106966657`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Refresh, "atualizar")
    }
    
    internal val `lambda$-708325089`: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(36.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    
    internal val `lambda$-2002402735`: @Composable RowScope.() -> Unit = {
        Text("tentar novamente")
    }
    
    internal val `lambda$1116040634`: @Composable RowScope.() -> Unit = {
        Text("voltar")
    }
    
    /**
     * This property is not used on its own. It is the inner content of the Surface built in
     * lambda$2120848684, which puts the tinted row on a light full-width background.
     */
    internal val `lambda$1965580401`: @Composable () -> Unit = {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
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
     * This property uses lambda$1965580401 as its Surface content. Object properties are
     * initialized in declaration order, so this one must stay below the lambda it references.
     */
    internal val `lambda$2120848684`: @Composable LazyItemScope.() -> Unit = {
        Surface(modifier = Modifier.fillMaxWidth(), color = Color(0xFFF7F8FF), content = `lambda$1965580401`)
    }
    
    internal val `lambda$177173065`: @Composable () -> Unit = {
        Text("responder à publicação")
    }
    
    internal val `lambda$1611103736`: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, null, modifier = Modifier.size(13.dp), tint = Color.White)
    }
    
    internal val `lambda$348321163`: @Composable () -> Unit = {
        Text("continue a ideia…")
    }
    
    internal val `lambda$-299052817`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, "voltar")
    }
    
    internal val `lambda$560485478`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Refresh, "atualizar")
    }

    internal val `lambda$694820159`: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    
    internal val `lambda$-189915648`: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma publicação salva.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }

    internal val `lambda$-116511565`: @Composable LazyItemScope.() -> Unit = {
        ScreenHeader("mensagens", "somente texto")
    }
    
    internal val `lambda$-2033946079`: @Composable LazyItemScope.() -> Unit = {
        Text("nenhuma conversa ainda.", modifier = Modifier.padding(24.dp), color = Color.Gray)
    }
    
    /**
     * This back icon has no description, unlike lambda$859748568 and lambda$-299052817, which are
     * labelled "voltar".
     */
    internal val `lambda$1921289073`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, null)
    }
    
    internal val `lambda$417399875`: @Composable () -> Unit = {
        Text("escreva uma mensagem")
    }
    
    internal val `lambda$680519658`: @Composable () -> Unit = {
        Icon(Icons.Filled.Send, null)
    }
    
    internal val `lambda$701013097`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowBack, null)
    }

    internal val `lambda$1536983461`: @Composable RowScope.() -> Unit = {
        Text("atualizar")
    }

    /**
     * The 4.dp spacer is narrower than the 6.dp used in the other icon-and-text rows.
     */
    internal val `lambda$1542297491`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Logout, null)
        Spacer(Modifier.width(4.dp))
        Text("sair")
    }
    
    internal val `lambda$-796486508`: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    internal val `lambda$1302526188`: @Composable () -> Unit = {
        Icon(Icons.Outlined.MailOutline, null)
    }
}
