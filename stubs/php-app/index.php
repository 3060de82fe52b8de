<?php
// Sample PHP app run by the php-cgi stand-in (stubs/com/meltetro/mobile/bridge/PHPRuntime.kt).
$path = parse_url($_SERVER['REQUEST_URI'] ?? '/', PHP_URL_PATH);
$input = json_decode(file_get_contents('php://input') ?: 'null', true);

function node($id, $type, $props = [], $children = [], $callbacks = []) {
    return ['type' => $type, 'id' => $id, 'layout' => null, 'style' => null, 'props' => (object) $props,
        'variants' => [], 'children' => $children, 'callbacks' => (object) $callbacks];
}

// A column holding a row of texts (one per word of $note) and a button whose press calls back 1.
function tree($note) {
    $texts = [];
    foreach (explode(' ', $note) as $i => $word) {
        $texts[] = node(3 + $i, 'text', ['text' => $word]);
    }
    return node(1, 'column', [], [node(2, 'row', [], $texts),
        node(100, 'button', ['label' => 'Alert'], [], ['onPress' => 1])]);
}

// A root stack at $uri: Share (press calls back 200) opens a level, More's Delete calls deleteItem,
// the inline search sends its text to callback 201.
function stack($uri, $title, $note) {
    return node(1, 'root_stack', ['uri' => $uri, 'title' => $title, 'search_on_query' => 201, 'search_placeholder' => 'Search'], [
        node(10, 'top_bar_action', ['icon' => 'share', 'label' => 'Share'], [], ['onPress' => 200]),
        node(20, 'top_bar_action', ['icon' => 'more_vert', 'label' => 'More'], [
            node(21, 'menu_item', ['label' => 'Delete', 'interaction_event' => ['callback' => 'deleteItem']])]),
        node(2, 'text', ['text' => $note])]);
}

// A root tabs tree that answers tab presses (301, 302), search text (310, 311) and result presses (32x).
function tabsTree($cb, $text) {
    $fruits = ['Apple', 'Banana', 'Cherry', 'Grape'];
    $active = $cb == 302 ? 1 : ($cb == 310 || $cb == 311 ? 2 : 0);
    $results = [];
    foreach ($fruits as $i => $f) {
        if (stripos($f, $text) !== false || $text === '') $results[] = node(330 + $i, 'item', ['title' => $f], [], ['onPress' => 320 + $i]);
    }
    $screen = $cb >= 320 ? 'Opened ' . $fruits[$cb - 320] : ['Home', 'Inbox', 'Search'][$active] . ' screen';
    return node(300, 'root_tabs', ['active_tab' => $active, 'uri' => "/native/tabs/$active", 'title' => 'Fruit'], [
        node(301, 'tab', ['id' => 'home', 'label' => 'Home', 'icon' => 'home', 'url' => '/native/tabs/0'], [], ['onPress' => 301]),
        node(302, 'tab', ['id' => 'inbox', 'label' => 'Inbox', 'icon' => 'mail', 'url' => '/native/tabs/1', 'badge' => '2'], [], ['onPress' => 302]),
        node(303, 'tab', ['id' => 'search', 'label' => 'Search', 'icon' => 'search', 'search' => true, 'search_on_query' => 310,
            'search_on_submit' => 311, 'search_placeholder' => 'Find'], $results),
        node(304, 'text', ['text' => $screen]),
    ]);
}

// Calls the native bridge function $name (for example "Events.Broadcast"); its JSON answer, decoded.
function native_call($name, $params) {
    $socket = stream_socket_client(getenv('NATIVE_CALL_ADDR'));
    fwrite($socket, json_encode(['name' => $name, 'params' => (object) $params]) . "\n");
    return json_decode(fgets($socket), true);
}

// Methods the native side calls by name (PHPBridge.callPHPMethod).
$methods = [
    'deleteItem' => fn($p) => ['deleted' => $p['type'] === 'tap'],
    'alertChosen' => fn($p) => ['chosen' => strtoupper($p['label']), 'confirmed' => $p['index'] === 0],
];

switch ($path) {
    case '/':
        echo '<!DOCTYPE html><html><head><title>MelteTro</title></head><body><h1>MelteTro</h1><p>PHP '
            . PHP_VERSION . ', ' . date('Y-m-d') . '</p></body></html>';
        break;
    case '/native/home':
        header('Content-Type: application/json');
        echo json_encode(tree('Hello from PHP ' . PHP_MAJOR_VERSION));
        break;
    case '/native/stack':
        header('Content-Type: application/json');
        echo json_encode(stack('/native/stack', 'Inbox', 'Welcome'));
        break;
    case '/native/tabs':
        header('Content-Type: application/json');
        echo json_encode(tabsTree(0, ''));
        break;
    case '/native/event':
        header('Content-Type: application/json');
        $callback = $input['payload']['callback'] ?? 0;
        if ($callback >= 300 && $callback < 400) {
            echo json_encode(tabsTree($callback, $input['payload']['text'] ?? ''));
            break;
        }
        if ($callback >= 200) {
            echo json_encode($callback == 200 ? stack('/native/stack/shared', 'Shared', 'Shared by ' . $input['payload']['node'])
                : stack('/native/stack', 'Inbox', 'Results for ' . $input['payload']['text']));
            break;
        }
        echo json_encode(tree('Event ' . $input['event'] . ' ' . ($input['payload']['callback'] ?? '') . ' ' . ($input['payload']['node'] ?? '')));
        break;
    case '/native/broadcast':
        header('Content-Type: application/json');
        echo json_encode(native_call('Events.Broadcast', ['payload' => (object) $_GET]));
        break;
    case '/native/call':
        $method = $methods[$input['method'] ?? ''] ?? null;
        if ($method === null) {
            http_response_code(404);
            break;
        }
        header('Content-Type: application/json');
        echo json_encode($method($input['params'] ?? []));
        break;
    case '/native/crash':
        // Dies part-way: what was flushed is all the native side gets.
        echo 'Rendering ' . $path;
        while (ob_get_level()) {
            ob_end_flush();
        }
        flush();
        posix_kill(getmypid(), 9);
        break;
    default:
        // /native/bridge/<Name>: calls the bridge function <Name> with the query's parameters and shows its answer.
        if (preg_match('#^/native/bridge/(.+)$#', $path, $m)) {
            header('Content-Type: application/json');
            echo json_encode(node(1, 'column', [], [node(2, 'text', ['text' => $m[1]]),
                node(3, 'text', ['text' => json_encode((object) native_call($m[1], $_GET))])]));
            break;
        }
        http_response_code(404);
}
